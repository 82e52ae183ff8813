/*
 * Static helpers between the calendar code and the Imaging library: they set it up, query image
 * sizes, export JPEG bytes or files, and compute fitted sizes and resolutions. The file-based
 * variants catch every exception, log it through Debug.debug and return null, or 0 for GetDPI, so
 * callers must check the result. LoadImageAsJpeg passes its printing size through
 * calculateTargetSizebyDPI, which treats that size as 1/72-inch units and scales it by the target
 * DPI, before asking Imaging for a JPEG thumbnail.
 */
package com.bridevik.calendar.misc;

import com.dordefen.shared.util.Debug;
import com.bridevik.calendar.util.Environment;
import com.bridevik.imaging.Imaging;
import com.bridevik.utils.imaging.ImageUtils;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;

public class ImagingGlue
{
    public static void setupImaging()
    {
        Imaging.Controller controller = Imaging.getController();
        controller.setSkipQT(true);
    }

    public static Dimension GetImageSize(File file)
        throws Exception
    {
        return Imaging.getImageSize(file);
    }
    
    public static BufferedImage LoadPartialImage(File file, Rectangle imageRect)
        throws Exception
    {
        // partial loading is not supported
        return null;
    }

    public static byte[] LoadImageAsJpeg(File file, int quality)
    {
        try
        {
            // Uses the image's own pixel size as the printing size, so with a target of 300 DPI a
            // 1000x800 image is requested as 4167x3334 pixels.
            return LoadImageAsJpeg(file, GetImageSize(file), quality);
        }
        catch(Exception e)
        {
            Debug.debug(ImagingGlue.class, e);
            return null;
        }
    }

    public static byte[] LoadImageAsJpeg(File file, Dimension printingSize, int quality)
    {
        try
        {
            int targetDPI = Environment.fRDPI;
            Dimension d = ImagingGlue.calculateTargetSizebyDPI(file,
                                                               printingSize,
                                                               targetDPI);
            return 
            Imaging.createThumbnailAsJPEGByteArray(file,
                                                   d,
                                                   quality);

        }
        catch(Exception e)
        {
            Debug.debug(ImagingGlue.class, e);
            return null;
        }
    }
    
    public final static String getExtension(File file)
    {
        return ImageUtils.getExtension(file);
    }
    
    /**
     * Fits src into a square of width_limit on each side.
     */
    protected final static Dimension FitInDimensions(Dimension src,
                                                     int width_limit)
    {
        return fitInDimensions(src, new Dimension(width_limit, width_limit));
    }
    
    public final static Dimension fitInDimensions(Dimension src,
                                                  Dimension limits)
    {
        // Returns null both when no limits are given and when src already fits, so a null result
        // means no scaling is needed; only a source larger than the limits gets a new size.
        if(limits == null)
        {
            return null;
        }

        if((src.width <= limits.width) && (src.height <= limits.height))
        {
            return null;
        }

        Dimension result = null;
        
        double width_ratio  = (double) limits.width / src.width;
        double height_ratio = (double) limits.height / src.height;
    
        // The smaller ratio marks the binding side and keeps the aspect ratio: 4000x3000 into
        // 1000x1000 gives ratios 0.25 and 0.33, so the result is 1000x750. The other side is
        // truncated by the int cast, and equal ratios take the else branch.
        if(width_ratio < height_ratio)
        {
            int height = (int) (src.height * width_ratio);
            result = new Dimension(limits.width, height);
        }
        else
        {
            int width = (int) (src.width * height_ratio);
            result = new Dimension(width, limits.height);
        }
        
        return result;
    }

    public final static BufferedImage scaleBufferedImage(BufferedImage src,
                                                         Dimension limits)
        throws Exception
    {
        // fitInDimensions yields null when the image already fits the limits, and that null is
        // handed to Imaging.scaleImage as is.
        Dimension d = fitInDimensions(new Dimension(src.getWidth(),
                                                    src.getHeight()),
                                      limits);
        return Imaging.scaleImage(src, d);
    }

    public final static BufferedImage scaleBufferedImage(BufferedImage src,
                                                         int desired_width)
        throws Exception
    {
        return Imaging.scaleImage(src, desired_width);
    }

    public static void writeImageToJPEG(BufferedImage src,
                                        File file,
                                        int quality)
        throws Exception
    {
        Imaging.writeImageToJPEG(src, new FileOutputStream(file), quality);
    }
    
    public final static byte[] writeImageToJPEGByteArray(BufferedImage src,
                                                         int quality)
        throws Exception
    {
        return Imaging.writeImageToJPEGByteArray(src, quality);
    }

    public static boolean isRGB(File file)
    {
        return Imaging.IsRGB(file);
    }

    /**
     * Scales limit by dpi/72 and rounds up, so 144x72 at 300 DPI becomes 600x300. That scaled
     * limit is what is returned; the fitted size dst_d is used only in the check below.
     */
    public final static Dimension calculateTargetSizebyDPI(Dimension src_d,
                                                           Dimension limit,
                                                           int dpi)
    {
        int w = (int)Math.ceil(limit.width * dpi / 72.);
        int h = (int)Math.ceil(limit.height * dpi / 72.);
        Dimension d = new Dimension(w, h);
        Dimension dst_d = ImagingGlue.fitInDimensions(src_d, d);
        
        if((dst_d != null) &&
           (dst_d.width < src_d.width) &&
           (dst_d.height < src_d.height))
        {
            d = new Dimension(d.width, d.height);
        }
        
        return d;
    }

    public final static Dimension calculateTargetSizebyDPI(File src,
                                                           Dimension limit,
                                                           int dpi)
    {
        try
        {
            Dimension src_d = GetImageSize(src);
            return calculateTargetSizebyDPI(src_d, limit, dpi);
        }
        catch(Exception e)
        {
            Debug.debug(ImagingGlue.class, e);
            return null;
        }
    }

    /**
     * Gives the lower of the two axis resolutions using integer division: a 3000x2000 image drawn
     * at 720x720 yields min(300, 200) = 200, and a drawing with a non-positive side yields 300.
     */
    public final static int GetDPI(Dimension imageSize, Dimension drawingSize)
    {
        int result = 300;
        
        if((drawingSize.width > 0) &&
           (drawingSize.height > 0))
        {
            result = Math.min(imageSize.width * 72 / drawingSize.width,
                              imageSize.height * 72 / drawingSize.height);
        }
        
        return result;
    }

    /**
     * Returns 0 rather than the default 300 when the image size cannot be read.
     */
    public final static int GetDPI(File file, Dimension drawingSize)
    {
        try
        {
            return GetDPI(GetImageSize(file), drawingSize);
        }
        catch(Exception e)
        {
            Debug.debug(ImagingGlue.class, e);
            return 0;
        }
    }

}
