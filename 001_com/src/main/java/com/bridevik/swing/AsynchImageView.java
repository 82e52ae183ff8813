/*
 * Swing component that paints one image fitted into its bounds, taken from an explicitly set
 * BufferedImage, from an ImageFilter's thumbnail, or loaded from a file through the shared
 * MemoryManager image loader with rotation applied. Painting picks an empty frame, a scaled system
 * icon for directories, or the image with optional border, subclass overlay and loading-progress
 * indicator. Load status and busy state arrive through a LoaderNotifier; when none is supplied, a
 * default one stores the status and repaints.
 */
package com.bridevik.swing;

import com.dordefen.shared.image.LoaderNotifier;
import com.dordefen.shared.image.MemoryManager;
import com.dordefen.shared.swing.safe.SafeJComponent;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.MyGeometry;
import com.bridevik.framework.utils.RotatedFile;
import com.bridevik.imaging.Imaging;
import com.bridevik.porting.Porting;
import com.bridevik.porting.PortingUI;
import com.bridevik.swing.imagelist.ImageFilter;
import com.bridevik.swing.progress.LoadingprogressIndicator;
import com.bridevik.utils.imaging.BaseImageTransforms;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.SwingConstants;
import javax.swing.filechooser.FileSystemView;

public class AsynchImageView extends SafeJComponent {

    /**
     * LEFT or RIGHT and TOP or BOTTOM are handled by getImageBounds; CENTER or any other value
     * keeps the position fit returns.
     */
    int hjust = SwingConstants.CENTER ;
    int vjust = SwingConstants.CENTER ;

    private static FileSystemView fsv = FileSystemView.getFileSystemView();

    
    protected boolean autoRotate = true;
    
    
    protected LoaderNotifier loaderNotifier = null;
    private File file = null;
    private BufferedImage image = null;
    int loadStatus = 2;
    String loadMessage = "Loading";

    Color frameImageColor = null;
    ImageFilter imageFilter = null;

    LoadingprogressIndicator loadingprogressIndicator = new LoadingprogressIndicator();

    /**
     * Without a notifier, an inner one drives the progress indicator for this component and stores
     * status messages before repainting; mySelf is needed because inside the anonymous class this
     * refers to the notifier.
     */
    public AsynchImageView(LoaderNotifier loaderNotifier) {
        this.loaderNotifier = loaderNotifier;

        final AsynchImageView mySelf = this;
        if (this.loaderNotifier == null) {
            this.loaderNotifier = new LoaderNotifier() {
                public void setBusy(boolean isBusy) {
                    loadingprogressIndicator.setBusy(isBusy, mySelf);
                }

                public void updateImage(int status, String msg, File file) {
                    loadStatus = status;
                    loadMessage = msg;
                    repaint();
                }
            };
        }
    }

    public AsynchImageView() {
        this(null);
    }


    public void setFrameColor(Color color) {
        this.frameImageColor = color;
    }


    public void setFile(File file) {
        this.file = file;
    }
    public File getFile() {
        return file;
    }

    public void setImage(BufferedImage image) {
        this.image = image;
    }

    /**
     * Routing paint straight to paintComponent means JComponent's separate border and children
     * painting steps do not run for this component.
     */
    public void paint(Graphics g) {
    	paintComponent(g);
    }

    /**
     * Unlike the default notifier, this does not trigger a repaint.
     */
    public void setStatus(int status, String msg) {
        this.loadStatus = status;
        this.loadMessage = msg;
    }



    /**
     * Priority is the explicit image, then the filter's thumbnail at the component size, then a
     * file load sized to the component, whose rotation comes from a RotatedFile itself or, with
     * autoRotate on, from the metadata cache.
     */
    protected BufferedImage getImage() {
        BufferedImage image = null ;

        if (this.image != null) {
            image = this.image ;
        } else if  (imageFilter != null) {
            image = imageFilter.getThumbnail(getSize(),loaderNotifier) ;
        } else {

            image = MemoryManager.getImageLoader().fastLoadImage(file, getSize(), loaderNotifier);

            int rotation = 0;
            if (file instanceof RotatedFile) {
                rotation = ((RotatedFile) file).getRotation();
            } else if (autoRotate) {
                rotation = MemoryManager.getImageMetadataCache().getRotation(file);
            }
            // A rotated image is first scaled to the component size; when scaling throws, the
            // failure is logged and the unscaled image is rotated instead.
            if (rotation != 0) {
                try {
                    image = Imaging.scaleImage(image, this.getSize());
                } catch (Throwable e) {
                    Debug.debug("Error scaling image: "  + file.getPath());
                    Debug.debug(e);
                }

                image = BaseImageTransforms.RotateImage(image, rotation);
            }
            // The filter is applied only on the file path; an explicit image and filter thumbnails
            // are returned as they are.
            image =  filter( image) ;
        }
        return image;
    }

    public void setImageFilter(ImageFilter filter) {
        this.imageFilter = filter;
    }

    /**
     * Returns the input unchanged when no filter is set.
     */
    protected BufferedImage filter(BufferedImage bi) {
       if (imageFilter != null) {
            bi =  imageFilter.filterImage(bi) ;
       }
       return bi;
    }

    

    /**
     * Can be overriden to draw addition on image.
     * @param g
     * @param image
     */
    protected void paintOver(Graphics g, BufferedImage image) {
    }

    /**
     * Width and height minus one keep the right and bottom edges of the outline on the image area.
     */
    protected void paintBorder(Graphics g, Rectangle frame) {
        if (frameImageColor != null) {
            g.setColor(frameImageColor);
            g.drawRect(frame.x, frame.y, frame.width - 1, frame.height - 1);
        }
    }

    public void paintImage(Graphics g, BufferedImage image, Rectangle loc) {
        g.drawImage(image, loc.x, loc.y, loc.width, loc.height, null);
    }

    /**
     * Bounds come from a freshly obtained image via getImage rather than one kept from the last
     * paint.
     */
    public Rectangle getImageBounds() {
        return getImageBounds(getImage());
    }

    /**
     * Starts from the placement MyGeometry.fit returns; LEFT sets x to 0 and RIGHT doubles fit's x
     * offset, e.g. 100 becomes 200, and TOP and BOTTOM do the same for y.
     */
    protected Rectangle getImageBounds(BufferedImage image) {

        Dimension image_d = new Dimension(image.getWidth(), image.getHeight());
        Rectangle image_r = MyGeometry.fit(image_d, new Rectangle(getSize()), false);
        if (hjust == SwingConstants.LEFT) {
            image_r.setLocation(0, image_r.y);
        } else  if (hjust == SwingConstants.RIGHT) {
            image_r.setLocation(image_r.x * 2, image_r.y);
        }
        if (vjust == SwingConstants.TOP) {
            image_r.setLocation(image_r.x, 0);
        } else  if (vjust == SwingConstants.BOTTOM) {
            image_r.setLocation(image_r.x, image_r.y * 2);
        }

        return image_r;

    }

    public void paintComponent(Graphics g) {

        
        PortingUI.UISettings us = Porting.getPortingUI().getUISettings(); 
        
        // With neither file nor image, draws a filled frame in the lightest background with a
        // mid-color outline and stops.
        if (file == null && image == null) {

            // Paint empty frame
            
            g.setColor(us.getLightestBgColor());
            g.fillRect(0, 0, getSize().width, getSize().height);
            g.setColor(us.getMidColor());
            g.drawRect(0, 0, getSize().width, getSize().height);
            return;
        }


        if(!isOpaque()) {
            g.setColor(getBackground());
            g.fillRect(0, 0, getSize().width, getSize().height);
        }
        
        // Directories without an explicit image show the system icon at a centered 32x32 position;
        // an ImageIcon is rescaled to 32x32, other Icon types are painted at their own size.
        if (image == null && file.isDirectory()) {
        Icon icon = fsv.getSystemIcon(file);
        if (icon instanceof ImageIcon) {
        	ImageIcon imageIcon = (ImageIcon) icon;
        	icon = new ImageIcon(imageIcon.getImage().getScaledInstance(32, 32, Image.SCALE_SMOOTH));
        }
        if (icon != null) {
            Dimension image_d = new Dimension(32, 32);
            Rectangle image_r = MyGeometry.centerOn(image_d, new Rectangle(getSize()));
            icon.paintIcon(this, g, image_r.x, image_r.y);
        }
        } else {
             // This local shadows the image field and holds whatever getImage produced; when it is
             // null nothing is drawn, the progress indicator included.
             BufferedImage image = getImage() ;

             if (image != null) {
                 Rectangle image_r = getImageBounds(image) ;
                 paintImage(g, image, image_r) ;
                 paintBorder(g, image_r) ;
                 paintOver(g, image);
                 // The progress indicator is drawn last across the whole component, so it lies
                 // over image, border and overlay.
                 loadingprogressIndicator.paintProgressr((Graphics2D) g, 0, 0, getWidth(), getHeight());
             }
        }
    }

    public void setLoaderNotifier(LoaderNotifier loaderNotifier) {
        this.loaderNotifier = loaderNotifier;
    }


    /**
     * Contains information about file and image to load.
     */
    class LoadItem {

        public File file;
        public Dimension screenSize;
        public LoaderNotifier loaderNotifier;
        /**
         * Bundles a file, target size and notifier for one load request.
         */
        public LoadItem(File file, Dimension screenSize, LoaderNotifier loaderNotifier) {
            this.file = file;
            this.screenSize = screenSize;
            this.loaderNotifier = loaderNotifier;

        }

    }


    
    public int getHorizonthalJust() {
        return hjust;
    }

    public void setHorizonthalJust(int j) {
        hjust = j ;
    }

    public int getVerticalJust() {
        return vjust;
    }

    public void setVerticalJust(int j) {
        vjust = j ;
    }

}
