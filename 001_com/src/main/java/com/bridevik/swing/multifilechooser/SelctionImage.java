/*
 * Renders one thumbnail cell of a JList of image files: a SelectionImageView with the picture,
 * above a label showing the file name without its extension. updateComponent loads the per-cell
 * state (selection, hover, list index, file) before the cell is painted. The view is built with
 * this object as its LoaderNotifier, so load notifications arrive at updateImage, which repaints
 * only the cell of the finished file. Clicks are classified on a throwaway instance sized to the
 * shared static screenSize, and setScreenSize changes the minimum, preferred and maximum size of
 * every cell at once.
 */
package com.bridevik.swing.multifilechooser;

import com.dordefen.shared.image.LoaderNotifier;
import com.dordefen.shared.swing.safe.JFactory;
import com.dordefen.shared.swing.safe.SafeJPanel;
import com.dordefen.shared.util.MyGeometry;
import com.bridevik.framework.main.GradientBackground;
import com.bridevik.framework.utils.ImageTypes;
import com.bridevik.laf.BrideVikLookAndFeel;
import com.bridevik.platformui.BaseUI;
import com.bridevik.porting.Porting;
import com.bridevik.porting.PortingUI;
import com.bridevik.swing.AsynchImageView;
import com.bridevik.swing.progress.LoadingprogressIndicator;
import com.bridevik.utils.BridevikUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class SelctionImage extends SafeJPanel implements LoaderNotifier {

    /**
     * Results of intrepertClick: kSelect for an ordinary click, kRotateRight or kRotateLeft when
     * the point falls on a rotate icon.
     */
    public final static int kSelect = 1;
    public final static int kRotateRight = 2;
    public final static int kRotateLeft = 3;
    public static final int kCheckBoxSize = 12;

    protected final PortingUI.UISettings us = Porting.getPortingUI().getUISettings();

    /**
     * Unscaled cell size in pixels; setScreenSize derives screenSize from it and leaves it
     * unchanged.
     */
    public static final Dimension baseScreenSize = new Dimension(96, 96);
    public final Color lightGray = us.getLightColor();

    /**
     * Current cell size shared by all instances; each instance returns this same object as its
     * minimum, preferred and maximum size.
     */
    public static Dimension screenSize = new Dimension(baseScreenSize);

    public final Color frameColor = us.getDarkGrayColor();
    /**
     * Passed to paintSlideSelectedColor for a selected cell when check boxes are not shown.
     */
    public final Color[] selectedColors = {us.getDarkColor(), Porting.getPortingUI().getGradientBackgroundSettings().getdarkerColor()};

    private static Rectangle chekBoxLocation;

    private SelectionImageView iv = null;
    private JLabel label = null;
    /**
     * The list this renderer paints for; when it is null, busy and load-finished repaints are
     * skipped.
     */
    JList fList;
    int listIndex;

    /**
     * Loaded once per class through the default Toolkit, which may load lazily, so the width and
     * height reads on these images return -1 until loading completes.
     */
    public final static Image checkmark = Toolkit.getDefaultToolkit().getImage(BridevikUtils.getResourceFile("tick.png").getAbsolutePath());
    public final static Image rightIcon = Toolkit.getDefaultToolkit().getImage(BridevikUtils.getResourceFile("rotateCW_white.png").getAbsolutePath());
    public final static Image leftIcon = Toolkit.getDefaultToolkit().getImage(BridevikUtils.getResourceFile("rotateCCW_white.png").getAbsolutePath());

    public SelctionImage(JList fList) {
        this.fList = fList;
        buildComponent();
    }

    /**
     * Puts the image view in the centre and the name label along the bottom, in a 10-point plain
     * font derived from the default label font.
     */
    private void buildComponent() {

    	label = JFactory.newJLabel();
        Font f = label.getFont();
        Font font = new Font(f.getName(), Font.PLAIN, 10);

        setLayout(new BorderLayout(1, 1));

        iv = new SelectionImageView(this);
        add(iv, BorderLayout.CENTER);

        JPanel labelPanel = JFactory.newJPanel();
        labelPanel.setLayout(new BorderLayout(1, 1));

        label = JFactory.newJLabel("", SwingConstants.CENTER);
        label.setFont(font);
        // This cast needs BrideVikLookAndFeel to be the installed look and feel, or it throws
        // ClassCastException.
        label.setForeground(((com.bridevik.laf.BrideVikLookAndFeel) UIManager.getLookAndFeel()).getUISettings().getPanelFGColor());

        labelPanel.add(label, BorderLayout.NORTH);

        add(labelPanel, BorderLayout.SOUTH);

        // The background is stored while the panel is opaque, then opacity is turned off, so the
        // panel itself does not fill that background.
        setBackground(us.getLightestBgColor());
        setOpaque(true);
        labelPanel.setOpaque(false);
        label.setOpaque(false);
        setBackground(us.getLightestBgColor());
        setOpaque(false);

    }


    /**
     * Recursive search that stops at the first supported image found anywhere below a directory; a
     * plain file is tested directly.
     */
    private static boolean hasImages(File file) {
        boolean result = false;

        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (int i = 0; i < files.length && !result; i++) {
                result = hasImages(files[i]);
            }
            return result;

        } else {
            return ImageTypes.SuportedImageFile(file);
        }
    }


    /**
     * Only visible regular files of a supported image type qualify, and directories never do.
     */
    public static boolean validToShow(File file) {
        if (file.isDirectory() || file.isHidden() || !ImageTypes.SuportedImageFile(file)) {
            return false;
        }
        return true;
    }

    /**
     * Counts supported images across the whole tree, e.g. a directory with two images and a
     * subfolder holding one more gives 3.
     */
    private static int countImageFiles(File file) {
        int counter = 0;
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                counter += countImageFiles(files[i]);
            }
            return counter;

        } else {
            return ImageTypes.SuportedImageFile(file) ? 1 : 0;
        }
    }


    public void updateComponent(File file, int index, boolean mark, boolean mouseOver) {

        // A null file leaves the cell showing whatever it showed before.
        if (file != null) {

            iv.setSelected(mark);
            iv.setMouseOver(mouseOver);

            String fname = file.getName();
            // Only the last extension is stripped, and only when the dot is not the first
            // character, so photo.tar.jpg shows photo.tar and .hidden stays whole.
            int i = fname.lastIndexOf('.');
            if (i > 0) fname = fname.substring(0, i);

            label.setText(fname);
            // Remembered so that the busy state repaints only this cell.
            listIndex = index;

            iv.setFile(file);
        }
    }

    public void setBusy(boolean isBusy) {
        iv.setBusy(isBusy);
    }

    public void updateImage(int status, String msg, File file) {

        if (fList != null) {
            // The cell of the file that finished loading, not the last cell this shared renderer
            // painted. For a file no longer in the list getCellBounds returns null, and then
            // nothing is repainted.
            int index = ((javax.swing.DefaultListModel) fList.getModel()).indexOf(file);
            java.awt.Rectangle rect = fList.getCellBounds(index, index);
            if (rect != null)
                fList.repaint(rect);
        }

    }

    public static boolean clickInChecbox(Point point) {
        return true;
    }

    /**
     * Builds a fresh cell for the clicked file instead of reusing a painted renderer, then asks it
     * to classify the point.
     */
    public static int intrepertClick(JList fList, int listIndex, Point point, File file) {
        SelctionImage fe = new SelctionImage(fList);
        fe.updateComponent(file, listIndex, false, false);
        return fe.intrepertClick(point);
    }

    protected int intrepertClick(Point point) {
        // The new view has never been laid out, so it is sized to the current cell size before the
        // hit test, matching the size of painted cells.
        iv.setSize(screenSize);
        // Shifts the point 6 pixels left and 3 down before testing, e.g. a click at (50, 40) is
        // tested at (44, 43).
        point.translate(-6, 3);
        return iv.intrepertClick(point);

    }

    public File getFile() {
        return iv.getFile();
    }

    public static Dimension getCurrentScreenSize() {
        return screenSize;
    }

    /**
     * Scales the base cell size by the given ratio.
     */
    public static void setScreenSize(double size) {

        // Each dimension is truncated toward zero, e.g. 1.5 gives 144 by 144 and 0.3 gives 28 by
        // 28 (96 * 0.3 = 28.8).
        screenSize = new Dimension((int) (SelctionImage.baseScreenSize.getWidth() * size), (int) (SelctionImage.baseScreenSize.getHeight() * size));

    }

    /* (non-Javadoc)
     * @see javax.swing.JComponent#getMinimumSize()
     */
    public java.awt.Dimension getMinimumSize() {
        return screenSize;
    }

    /* (non-Javadoc)
     * @see javax.swing.JComponent#getMaximumSize()
     */
    public java.awt.Dimension getMaximumSize() {
        return screenSize;
    }

    /* (non-Javadoc)
     * @see javax.swing.JComponent#getPreferredSize()
     */
    public java.awt.Dimension getPreferredSize() {
        return screenSize;
    }

    /**
     * Image view that also paints the check box or selection highlight, the loading indicator and,
     * on hover, the rotate icons, and maps click points onto those icons.
     */
    class SelectionImageView extends AsynchImageView {
        boolean isSelected = false;
        boolean isMouseOver = false;
        LoadingprogressIndicator loadingprogressIndicator = new LoadingprogressIndicator();

        public SelectionImageView(LoaderNotifier notifier) {
            super(notifier);
            setFrameColor(frameColor);
            setOpaque(true);
        }

        protected void setSelected(boolean isSelected) {
            this.isSelected = isSelected;
        }

        protected void setMouseOver(boolean isMouseOver) {
            this.isMouseOver = isMouseOver;
        }

        protected int intrepertClick(Point point) {
            // Stays kSelect when no image is loaded, since no icon areas exist then.
            int result = SelctionImage.kSelect;

            BufferedImage image = getImage();

            if (image != null) {
                Rectangle r = this.getImageBounds(image);
                Rectangle temp = getRightRotationLocation(r);
                // Each icon's hit area grows by 4 pixels on every side, so a 16 by 16 icon accepts
                // clicks over 24 by 24 pixels.
                temp.grow(4, 4);
                if (temp.contains(point)) {
                    result = SelctionImage.kRotateRight;
                } else {
                    // The left icon is tested only when both rotate buttons are in use, as in
                    // paintOver, and the right icon wins wherever the two areas overlap.
                    if (!BaseUI.getInstance().useSingleImageRotateButton()) {
                        temp = getLeftRotationLocation(r);
                        temp.grow(4, 4);
                        if (temp.contains(point)) {
                            result = SelctionImage.kRotateLeft;
                        }
                    }
                }
            }

            return result;
        }


        /**
         * Recomputes bounds from the current image rather than its argument, and offsets the icon
         * by its height plus 4 from the right and bottom, e.g. x 10, width 80 and a 16-pixel icon
         * give x = 10 + 80 - 16 - 4 = 70.
         */
        public Rectangle getRightRotationLocation(Rectangle image_r) {
            final Rectangle imageRect = getImageBounds(getImage());
            return new Rectangle(imageRect.x + imageRect.width - rightIcon.getHeight(null) - 4, imageRect.y + imageRect.height - rightIcon.getHeight(null) - 4, rightIcon.getWidth(null), rightIcon.getHeight(null));
        }

        /**
         * Same bottom offset as the right icon, but 4 pixels in from the image's left edge, sized
         * from rightIcon.
         */
        public Rectangle getLeftRotationLocation(Rectangle image_r) {
            final Rectangle imageRect = getImageBounds(getImage());
            return new Rectangle(imageRect.x + 4, imageRect.y + imageRect.height - rightIcon.getHeight(null) - 4, rightIcon.getWidth(null), rightIcon.getHeight(null));
        }

        public void setBusy(boolean isBusy) {
            // Uses the bounds of the cell last passed to updateComponent, so the indicator
            // repaints only that cell; with no list, null bounds are passed.
            Rectangle cellBounds = (fList != null) ? fList.getCellBounds(listIndex, listIndex) : null;
            loadingprogressIndicator.setBusy(isBusy, fList, cellBounds, (fList != null));
        }

        protected void paintOver(Graphics g, BufferedImage image) {

            Dimension image_d = new Dimension(image.getWidth(), image.getHeight());
            // The check box and progress indicator are placed relative to this rectangle, the
            // image fitted by MyGeometry.fit into the view's current size.
            Rectangle image_r = MyGeometry.fit(image_d, new Rectangle(getSize()), false);

            if (BaseUI.getInstance().isShowSelectedFilesWithChexbox()) {

                // The 12-pixel box sits 4 pixels in from the fitted image's top right corner, e.g.
                // an image at x 10, y 5, width 80 gives a box at (74, 9).
                Rectangle checkBoxLocation = new Rectangle(0, 0, kCheckBoxSize, kCheckBoxSize);
                checkBoxLocation.translate(image_r.x + image_r.width - checkBoxLocation.width - 4, image_r.y + 4);

                GradientBackground.paintComponentWithDepth(g, checkBoxLocation);

                g.setColor(frameColor);
                g.drawRect(checkBoxLocation.x, checkBoxLocation.y, checkBoxLocation.width, checkBoxLocation.height);

                if (isSelected) {
                    // The tick is drawn 1 pixel left of and 3 above the box corner.
                    g.drawImage(checkmark, checkBoxLocation.x - 1, checkBoxLocation.y - 3, null);
                }

            } else {
                if (isSelected) {
                    BridevikUtils.getUISettings().paintSlideSelectedColor(g, selectedColors, getSize());

                }
            }
            // The progress indicator is painted on every pass, over the fitted image area.
            loadingprogressIndicator.paintProgressr((Graphics2D) g, image_r.x, image_r.y, image_r.width, image_r.height);

            // Rotate icons appear only while updateComponent reported the pointer over this cell.
            if (isMouseOver) {
                if (!BaseUI.getInstance().useSingleImageRotateButton()) {
                    Rectangle leftotationLocation = getLeftRotationLocation(image_r);
                    g.drawImage(leftIcon, leftotationLocation.x, leftotationLocation.y, null);
                }
                Rectangle rightRotationLocation = getRightRotationLocation(image_r);
                g.drawImage(rightIcon, rightRotationLocation.x, rightRotationLocation.y, null);
            }
        }
    }
}
