/*
 * Maps picture holders to placeholder image files in the resource folder, chosen by orientation or
 * punch-out state, and recognises those placeholders and background files by path. The placeholder
 * File objects are static and resolved once at class load, so every check compares path names with
 * File.equals, never file contents. Background checks compare a file's parent against directories
 * supplied by the ContentManager singleton.
 */
package com.bridevik.photobook.util;

import com.bridevik.photobook.content.ContentManager;
import com.bridevik.photobook.domain.PagePicture;
import com.bridevik.photobook.domain.PictureHolder;
import com.bridevik.photobook.ui.impl.PictureImage;
import com.bridevik.platform.ApplicationSupport;

import java.io.File;

public class ImageUtil {

    /**
     * Resolved during class initialisation, so the resource folder must be available before
     * ImageUtil is first used.
     */
    private final static File pictureHolderImage_v = new File(
            ApplicationSupport.getResourceFolder().toString() + File.separator
                    + "pictureHolder_v.png");

    private final static File pictureHolderImage_h = new File(
            ApplicationSupport.getResourceFolder().toString() + File.separator
                    + "pictureHolder_h.png");

    private final static File pictureHolderImage_s = new File(
            ApplicationSupport.getResourceFolder().toString() + File.separator
                    + "pictureHolder_s.png");

    private final static File pictureHolderImage_punchout = new File(
            ApplicationSupport.getResourceFolder().toString() + File.separator
                    + "pictureHolder_white.jpg");

    private final static File warning_sign = new File(ApplicationSupport.getResourceFolder().toString() + File.separator + "warning_sign.gif");

    public static File getDefaultImage(PictureHolder holder) {
        File result = null;
        // Example: a 4x6 holder (width < height) gets the vertical image, 6x4 the horizontal one,
        // and 5x5 the square one.
        if (holder.getWidth() < holder.getHeight())
            result = pictureHolderImage_v;
        else if (holder.getWidth() > holder.getHeight())
            result = pictureHolderImage_h;
        else
            result = pictureHolderImage_s;
        return result;
    }
    
    public static File getDefaultImage(PictureImage image) {
        // Punch-out takes priority; orientation is only looked at otherwise.
        if(image.isPunchOut()) {
            return getPunchOutImage();
        }
        else {
            File result = null;
            // 1 = vertical, 2 = horizontal, 3 = square
            switch(image.getHolderOrientation()) {
            case 1: result = pictureHolderImage_v; break;
            case 2: result = pictureHolderImage_h; break;
            case 3: result = pictureHolderImage_s; break;
            }
            return result;
        }
    }
    public static File getPunchOutImage() {
        return pictureHolderImage_punchout;
    }

    public static boolean isDefaultImage(File image) {
        // File.equals compares abstract path names, so the same image at another path does not
        // count, and a null argument gives false.
        return ( ( pictureHolderImage_v.equals(image) )
                || ( pictureHolderImage_h.equals(image) )
                || ( pictureHolderImage_s.equals(image) )
                || ( pictureHolderImage_punchout.equals(image) ) );
    }

    public static boolean isDefaultImage(PagePicture picture) {
        return isDefaultImage(picture.getImage());
    }
    
    public static boolean isDefaultImage(PictureImage picture) {
        return isDefaultImage(picture.getImagePath());
    }
    
    public static boolean isPunchOut(PictureImage picture) {
        // Only the punch-out placeholder path counts; the orientation placeholders give false
        // here.
        return pictureHolderImage_punchout.equals(picture.getImagePath());
    }
    
    public static boolean isBackgroundFile(File file) {
        return (file.getParent().equals(ContentManager.getInstance().getBackgroundsDir()));
    }

    public static boolean isBackgroundThumbnailFile(File file) {
        // The parent must match the thumbnail directory's path exactly; a file with no parent
        // makes getParentFile return null and the equals call throw.
        return (file.getParentFile().equals(ContentManager.getInstance().getBackgroundsThumbnailDir()));
    }
    
    public static File getFixedCoverBackground(){
        // Built fresh on each call from the current backgrounds directory; whether the file exists
        // is not checked.
        return new File(ContentManager.getInstance().getBackgroundsDir().toString() + File.separator
                + "fixedCover.jpg");
    }
}
