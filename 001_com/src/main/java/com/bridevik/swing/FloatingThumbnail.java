/*
 * Shows an enlarged preview of one entry from a list of image files, floating in the owner frame's
 * drag layer above that entry's cell. setFloatingImageIndex loads the file at the given index, and
 * its neighbours into side views, then places the panel relative to the cell. Construction adds
 * the panel to the layered pane and starts a fade-in; hideLargeThumbnail removes it and stamps a
 * shared time that freshInvalidation checks. The central view paints rotate icons and the file
 * name: a click on an icon rotates the file and writes it back into the list model, while any
 * other click, or leaving the view, hides the preview. The shared alpha drives both the fade and a
 * grow-from-thumbnail effect in each view's painting.
 */
package com.bridevik.swing;

import com.dordefen.shared.image.AsynchImageLoader;
import com.dordefen.shared.image.LoaderNotifier;
import com.dordefen.shared.util.MyGeometry;
import com.bridevik.framework.utils.RotatedFile;
import com.bridevik.imaging.Imaging;
import com.bridevik.platformui.BaseUI;
import com.bridevik.porting.Porting;
import com.bridevik.porting.PortingUI;
import com.bridevik.swing.progress.LoadingprogressIndicator;
import com.bridevik.utils.BridevikUtils;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Date;

import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

public class FloatingThumbnail extends JPanel {

    /**
     * Milliseconds after a hide during which freshInvalidation reports true: for a hide at t=1000,
     * a check at t=1300 gives 300 < 500, so true, and a check at t=1600 gives false.
     */
    public final static int kDelay = 500;
    public final static Font kDefaultFont = new Font("SanSerif", Font.PLAIN, 9);
    static Image cwRotateIcon;
    static Image ccwRotateIcon;

    /**
     * Shared by every instance: the wall-clock time in milliseconds of the most recent
     * hideLargeThumbnail, read by freshInvalidation.
     */
    public static long lastInvalidation = 0l;

    static {
        // Any exception while loading the icons is caught, so class initialization goes on and the
        // fields keep whatever was assigned before the failure.
        try {
            cwRotateIcon = Imaging.getBufferedImage(BridevikUtils.getResourceFile("rotateCW_white.png"));
            ccwRotateIcon = Imaging.getBufferedImage(BridevikUtils.getResourceFile("rotateCCW_white.png"));
        } catch (Exception e) {
        }
    }

    Dimension zoomViewSize;
    simpleAsynchImageView leftImage;
    simpleAsynchImageView centerImage;
    simpleAsynchImageView rightImage;
    String name;
    int floatingImageIndex = -1;
    JList fDataList;
    JFrame owner;
    AsynchImageLoader imageLoader;
    /**
     * Starts true and is cleared by hideLargeThumbnail; isValid returns it.
     */
    boolean valid = true;
    /**
     * Opacity shared by the fade timer and the painting of every inner view; below 1 the views
     * also draw shrunk toward thumbnail size.
     */
    float alpha = 1.0f;
    Timer updateTimer = null;
    boolean horizontalList = true;


    /**
     * Only the central view is added to the panel, and it is also made the drag source for copy
     * gestures. The panel enters the owner's drag layer and starts fading in at once, before any
     * index is set.
     */
    public FloatingThumbnail(JFrame itsOwner, Dimension zoomViewSize, JList list,
                             DragGestureListener dragGestureListener, boolean horizontalList) {
        setOpaque(false);
        this.imageLoader = imageLoader;
        this.horizontalList = horizontalList;
        this.zoomViewSize = zoomViewSize;
        owner = itsOwner;
        fDataList = list;

        setOpaque(false);

        if (horizontalList)
            setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        else
            setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));

        leftImage = new simpleAsynchImageView(SwingConstants.LEFT);
        leftImage.setAlignmentX(JComponent.LEFT_ALIGNMENT);

        centerImage = new centralImageViwe(SwingConstants.CENTER);
        centerImage.setAlignmentX(JComponent.LEFT_ALIGNMENT);

        rightImage = new simpleAsynchImageView(SwingConstants.RIGHT);
        rightImage.setAlignmentX(JComponent.LEFT_ALIGNMENT);

        add(centerImage);

        DragSource dragSource = DragSource.getDefaultDragSource();
        dragSource.createDefaultDragGestureRecognizer(centerImage, DnDConstants.ACTION_COPY, dragGestureListener);

        // Leaving the panel hides it, as does leaving the central view.
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseExited(MouseEvent e) {
                hideLargeThumbnail();
            }
        });

        owner.getRootPane().getLayeredPane().add(getFloatingImagePanel(), JLayeredPane.DRAG_LAYER);
        makeVisible(true);
    }

    /**
     * Removes the panel from the owner's layered pane and repaints the whole frame so the area it
     * covered is redrawn; the static timestamp lets other code tell that a hide just happened.
     */
    public void hideLargeThumbnail() {
        valid = false;
        lastInvalidation = new Date().getTime();
        owner.getRootPane().getLayeredPane().remove(getFloatingImagePanel());
        owner.repaint();
    }

    public static boolean freshInvalidation() {
        return (new Date().getTime()) - lastInvalidation < kDelay;
    }

    /**
     * Pins minimum, maximum and preferred sizes to the same value so a layout keeps exactly this
     * size.
     */
    public void resetSize(Dimension size) {
        setSize(size);
        setMaximumSize(size);
        setMinimumSize(size);
        setPreferredSize(size);
    }

    public void resetLocation() {
        setLocation(2, 2);
    }

    public JComponent getFloatingImagePanel() {
        return this;
    }

    public int getFloatingImageIndex() {
        return floatingImageIndex;
    }

    /**
     * Expects floatingImageIndex to be a valid index into the list's model and every element it
     * reads to be a File. With zoomViewSize 400x300 and screenSize 100x80, the thumbnail with
     * border is 104x84, the panel becomes 404x304 and each neighbour 252x192, halfway between.
     */
    public void setFloatingImageIndex(int floatingImageIndex, boolean horizontalList, JComponent component) {
        Dimension myScreenImageSize = new Dimension(JImageListPanel.screenSize.width + 4, JImageListPanel.screenSize.height + 4);
        this.floatingImageIndex = floatingImageIndex;
        this.horizontalList = horizontalList;

        Dimension containerSize = new Dimension(zoomViewSize.width + 4, zoomViewSize.height + 4);
        Dimension midSize = new Dimension((zoomViewSize.width + myScreenImageSize.width) / 2, (zoomViewSize.height + myScreenImageSize.height) / 2);
        Dimension requestedSize = new Dimension(containerSize.width, containerSize.height);

        centerImage.setImageInfo((File) fDataList.getModel().getElementAt(floatingImageIndex), containerSize);

        // Neighbours are set only when they exist, so for the first or last entry the left or
        // right view keeps its earlier file.
        if (floatingImageIndex > 0)
            leftImage.setImageInfo((File) fDataList.getModel().getElementAt(floatingImageIndex - 1), midSize);
        if (floatingImageIndex < fDataList.getModel().getSize() - 1)
            rightImage.setImageInfo((File) fDataList.getModel().getElementAt(floatingImageIndex + 1), midSize);

        Rectangle bounds = fDataList.getCellBounds(floatingImageIndex, floatingImageIndex);
        Rectangle visRect = fDataList.getVisibleRect();
        Point thumbLoc = bounds.getLocation();

        // Makes the cell position relative to the visible part of the list, so the scroll offset
        // is taken into account.
        thumbLoc.translate(-visRect.getLocation().x, -visRect.getLocation().y);

        // Horizontal lists keep the point at least 28 px from the left and, unless aligned to top,
        // at least one cell height above the visible area; vertical lists keep it at least 16 px
        // from the top.
        if (horizontalList) {
            thumbLoc.x = Math.max(thumbLoc.x, 28);
            if (!BaseUI.getInstance().isAllignFlatingImageThumbnailToTop())
                thumbLoc.y = Math.min(thumbLoc.y, -bounds.height);
        } else {
            thumbLoc.y = Math.max(thumbLoc.y, 16);
        }
        // Goes through screen coordinates to move the point from component's space into the owner
        // frame's layered pane.
        SwingUtilities.convertPointToScreen(thumbLoc, component);
        SwingUtilities.convertPointFromScreen(thumbLoc, getOwner().getRootPane().getLayeredPane());

        resetLocation();
        resetSize(requestedSize);

        // Centers the larger panel over the cell: with the sizes above, x moves by (104-404)/2 =
        // -150, and when images are not on top, y moves by -16 - 84/2 = -58.
        if (horizontalList) {
            int offset = 0;
            if (!BaseUI.getInstance().imagesOnTop())
                offset = -16 - myScreenImageSize.height / 2;
            thumbLoc.translate((myScreenImageSize.width - requestedSize.width) / 2, offset);
        } else {
            // In vertical lists the first entry stays level with its cell and the last moves down
            // half a thumbnail. Others move by 24 minus half the height difference: (304-84)/2 =
            // 110 in the example, so -86.
            if (floatingImageIndex == 0)
                thumbLoc.translate(-6, 0);
            else if (floatingImageIndex == fDataList.getModel().getSize() - 1)
                thumbLoc.translate(-6, myScreenImageSize.height / 2);
            else
                thumbLoc.translate(-6, 24 - (requestedSize.height - myScreenImageSize.height) / 2);
        }

        setLocation(new Point(thumbLoc));
        validate();
        repaint();
    }

    /**
     * Runs a 25 ms repeating timer that moves alpha by 0.2 per tick and repaints. Fading in goes
     * 0.1, 0.3, 0.5, 0.7, 0.9, then clamps to 1.0, and the next tick stops the timer: about six
     * repaints over 150 ms. Each call creates a new timer and stores it in updateTimer.
     */
    public void makeVisible(boolean value) {

        float step;

        if (value) {
            alpha = 0.1f;
            step = 0.2f;
        } else {
            alpha = 0.75f;
            step = -0.2f;
        }

        ActionListener task = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                if (alpha >= 1.0 || alpha <= 0.0) {
                    alpha = 1.0f;
                    updateTimer.stop();
                } else {
                    alpha = Math.max(0.0f, Math.min(1.0f, alpha + step));
                    repaint();
                }
            }
        };
        updateTimer = new Timer(25, task);
        updateTimer.setRepeats(true);
        updateTimer.start();
    }

    public Dimension getZoomViewSize() {
        return zoomViewSize;
    }

    public void setZoomViewSize(Dimension zoomViewSize) {
        this.zoomViewSize = zoomViewSize;
    }

    public JFrame getOwner() {
        return owner;
    }

    public void setOwner(JFrame owner) {
        this.owner = owner;
    }

    /**
     * Overrides Component.isValid to return the flag cleared by hideLargeThumbnail instead of the
     * layout state.
     */
    public boolean isValid() {
        return valid;
    }

    /**
     * Image view that repaints whenever the loader reports progress and draws a busy indicator
     * over the image while loading.
     */
    private class simpleAsynchImageView extends AsynchImageView implements LoaderNotifier {

        int type = SwingConstants.CENTER;

        LoadingprogressIndicator loadingprogressIndicator = new LoadingprogressIndicator();

        public simpleAsynchImageView(int type) {
            setLoaderNotifier(this);
            setOpaque(true);
            this.type = type;
            setVerticalJust((BaseUI.getInstance().imagesOnTop()) ? 1 : 3);
        }

        public void setBusy(boolean isBusy) {
            loadingprogressIndicator.setBusy(isBusy, this);
        }

        /**
         * Loader callback; every status only triggers a repaint, which picks up the newly loaded
         * image.
         */
        public void updateImage(int status, String msg, File file) {
            repaint();
        }

        private void resetSize(Dimension size) {
            setSize(size);
            setMaximumSize(size);
            setMinimumSize(size);
            setPreferredSize(size);
        }

        /**
         * Interpolates between the list thumbnail size and the current size by val, then applies
         * the result. With current width 404, screen width 100 and val 0.5, the width becomes 100
         * + (int)(304 * 0.5) = 252.
         */
        private Dimension resetSize(float val) {
            Dimension size = getSize();
            int width = JImageListPanel.screenSize.width + (int) ((size.width - JImageListPanel.screenSize.width) * val);
            int height = JImageListPanel.screenSize.height + (int) ((size.height - JImageListPanel.screenSize.height) * val);
            Dimension newSize = new Dimension(width, height);
            resetSize(newSize);
            return newSize;
        }

        @Override
        public void paintComponent(Graphics g) {
            // The clip keeps the shrunk, translucent drawing inside the image area.
            Rectangle r = getImageBounds();
            Shape svClip = g.getClip();
            g.clipRect(r.x, r.y, r.width, r.height);
            // During a fade the view is briefly resized to the interpolated size, centered inside
            // its real size and painted with an alpha composite. Transform, composite and size are
            // then restored, so layout never sees the temporary size. At alpha 0.1, a 404-wide
            // view draws about 130 wide.
            if (alpha < 1.0f) {
                Composite svComposite = ((Graphics2D) g).getComposite();
                AffineTransform svTransform = ((Graphics2D) g).getTransform();
                Dimension svSize = getSize();
                ((Graphics2D) g).setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
                Dimension newSize = resetSize(alpha);
                Rectangle center = MyGeometry.centerOn(newSize, new Rectangle(svSize));
                g.translate(center.x, center.y);
                super.paintComponent(g);
                ((Graphics2D) g).setTransform(svTransform);
                ((Graphics2D) g).setComposite(svComposite);
                resetSize(svSize);
            } else
                super.paintComponent(g);
            g.setClip(svClip);
        }

        @Override
        public void paintImage(Graphics g, BufferedImage image, Rectangle loc) {
            super.paintImage(g, image, loc);
            loadingprogressIndicator.paintProgressr((Graphics2D) g, loc.x, loc.y, loc.width, loc.height);
        }

        @Override
        protected void paintBorder(Graphics g, Rectangle frame) {
            // One pixel less in each dimension because drawRect covers width+1 by height+1 pixels.
            Rectangle r = new Rectangle(frame.x, frame.y, frame.width - 1, frame.height - 1);
            g.setColor(Porting.getPortingUI().getUISettings().getDarkestGrayColor());
            g.drawRect(r.x, r.y, r.width, r.height);
        }

        public void setImageInfo(File file, Dimension size) {
            setFile(file);
            resetSize(size);
        }
    }

    /**
     * Central preview view with rotate buttons and a file-name label; its layout size stays fixed
     * at the zoom size.
     */
    private class centralImageViwe extends simpleAsynchImageView {

        /**
         * Captured from the outer zoomViewSize when the view is built; a later setZoomViewSize
         * call replaces the outer reference but not this one.
         */
        Dimension itsSize = zoomViewSize;
        String name;

        public centralImageViwe(int type) {
            super(type);
            addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    // The index is read once, so the rotation, the model update and the selection
                    // all use the entry shown at the moment of the click.
                    int index = floatingImageIndex;
                    Point pt = e.getPoint();

                    if (getCWRotateLocation().contains(pt) || getCCWRotateLocation().contains(pt)) {
                        // A hit on the clockwise area adds 90 degrees; otherwise the hit was on
                        // the counter-clockwise area, which subtracts 90.
                        int angle = (getCWRotateLocation().contains(pt)) ? 90 : -90;

                        File f = ((File) fDataList.getModel().getElementAt(index));
                        // Plain files are wrapped in a RotatedFile built from their path. The
                        // result replaces the list element, which requires the list model to be a
                        // DefaultListModel.
                        RotatedFile file = (f instanceof RotatedFile) ? (RotatedFile) f : new RotatedFile(f.getAbsolutePath());
                        file.setRotation(file.getRotation() + angle);
                        setFile(file);
                        ((DefaultListModel) fDataList.getModel()).setElementAt(file, index);
                        getFloatingImagePanel().repaint();
                    } else
                        hideLargeThumbnail();
                    // The entry is selected in the list after rotate clicks and plain clicks
                    // alike.
                    fDataList.setSelectedIndex(index);
                }

                @Override
                public void mouseExited(MouseEvent e) {
                    hideLargeThumbnail();
                }
            });
        }

        /**
         * Keeps the file name for the label drawn in paintOver.
         */
        public void setFile(File file) {
            super.setFile(file);
            name = new String(file.getName());
        }

        /**
         * These fixed sizes take precedence over the values set through resetSize, so layout
         * always sees the zoom size.
         */
        @Override
        public Dimension getMinimumSize() {
            return itsSize;
        }

        @Override
        public Dimension getMaximumSize() {
            return itsSize;
        }

        @Override
        public Dimension getPreferredSize() {
            return itsSize;
        }

        /**
         * Hit and drawing area of the clockwise icon: the bottom-right of the image, 8 px in from
         * both edges, then grown 3 px each way, so a 24x24 icon gives a 30x30 area.
         */
        public Rectangle getCWRotateLocation() {
            Rectangle r = getImageBounds();
            Rectangle right = new Rectangle(r.x + r.width - cwRotateIcon.getWidth(null) - 8,
                    r.y + r.height - cwRotateIcon.getHeight(null) - 8,
                    cwRotateIcon.getWidth(null),
                    cwRotateIcon.getHeight(null));
            right.grow(3, 3);
            return right;
        }

        /**
         * Mirror of the clockwise area, placed at the bottom-left of the image.
         */
        public Rectangle getCCWRotateLocation() {
            Rectangle r = getImageBounds();
            Rectangle left = new Rectangle(r.x + 8,
                    r.y + r.height - ccwRotateIcon.getHeight(null) - 8,
                    ccwRotateIcon.getWidth(null),
                    ccwRotateIcon.getHeight(null));
            left.grow(3, 3);
            return left;
        }

        @Override
        protected void paintOver(Graphics g, BufferedImage image) {
            PortingUI.UISettings us = Porting.getPortingUI().getUISettings();

            // Icons are drawn scaled into the grown areas so each drawn icon matches its click
            // area; the counter-clockwise icon is skipped when the UI asks for a single rotate
            // button.
            Rectangle right = getCWRotateLocation();
            g.drawImage(cwRotateIcon, right.x, right.y, right.width, right.height, null);
            if (!BaseUI.getInstance().useSingleImageRotateButton()) {
                Rectangle left = getCCWRotateLocation();
                g.drawImage(ccwRotateIcon, left.x, left.y, left.width, left.height, null);
            }

            // The name label is centered horizontally, 4 px above the image bottom. Its text
            // bounds are moved to the drawing point, grown by 1 px and filled dark behind the
            // light text.
            TextLayout layout = new TextLayout(name, kDefaultFont, ((Graphics2D) g).getFontRenderContext());
            Rectangle bounds = layout.getBounds().getBounds();
            Rectangle r = getImageBounds();
            float xLoc = (float) (r.x + (r.width - bounds.getWidth()) / 2);
            float yLoc = (float) (r.y + r.height - bounds.getHeight() - 4);
            bounds.translate((int) xLoc, (int) yLoc);
            bounds.grow(1, 1);
            g.setColor(us.getDarkColor());
            g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
            g.setColor(us.getLightestGrayColor());
            layout.draw((Graphics2D) g, xLoc, yLoc);

        }
    }


}
