/*
 * Decodes images with JAI's "stream" operator over a SeekableStream, copies the result into a
 * BufferedImage, and scales it when a target size is given. Byte arrays, plain InputStreams and
 * files are each wrapped in a memory-cached seekable stream before reaching the shared private
 * decoder. Both createJPEGThumbnail methods return false without reading anything, while
 * createThumbnailAsJPEGByteArray decodes and then encodes through Imaging. getImageSize reads
 * dimensions through a file-cached stream and turns any Throwable into a null result.
 */
package com.bridevik.imaging.adapter2;

import com.bridevik.imaging.Imaging;
import com.bridevik.imaging.ImagingAdapter2;
import com.sun.media.jai.codec.FileCacheSeekableStream;
import com.sun.media.jai.codec.MemoryCacheSeekableStream;
import com.sun.media.jai.codec.SeekableStream;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Map;

import javax.media.jai.JAI;
import javax.media.jai.ParameterBlockJAI;
import javax.media.jai.RenderedOp;

public class ImagingAdapter2JAI extends ImagingAdapter2 {
    private static final boolean debug = false;
    public static ImagingAdapter2JAI factoryMethod() {
        return new ImagingAdapter2JAI();
    }
    public String getName() {
        return("JAI");
    }
    protected final int getMemoryFlushFrequency() {
        return(3);
    }
    public final boolean createJPEGThumbnail(
        File src,
        File dst,
        Dimension d,
        int quality)
        throws Exception {
        // Returns false immediately without reading src or writing dst.
        return(false);
    }

    public final boolean createJPEGThumbnail(
        File src,
        File[] dst_filenames,
        Dimension[] max_dimensions,
        int quality)
        throws Exception {

            return(false);
    }

    public final byte[] createThumbnailAsJPEGByteArray(File src, Dimension d, int quality)
        throws Exception {
        BufferedImage bi = getBufferedImage(src,d);
        return Imaging.writeImageToJPEGByteArray(bi);
    }
    private BufferedImage getBufferedImage(InputStream is, Dimension targetSize)
        throws Exception {
       // getAsBufferedImage forces the full decode; the RenderedOp is disposed only after its
       // pixels have been copied into bi.
       ParameterBlockJAI pb = new ParameterBlockJAI("stream");
       pb.setParameter("stream", is);
       RenderedOp image = JAI.create("stream",pb);
       BufferedImage bi = image.getAsBufferedImage();
        // A null target size returns the image at its decoded size.
        if (targetSize != null)
            bi = scaleBufferedImage(bi,targetSize);
        image.dispose();
        return bi;
    }
    public BufferedImage getBufferedImage(byte[] bytes, String filename, Dimension d)
        throws Exception {
        // The filename is ignored by this decoding path, because the JAI stream operator reads the
        // data without an extension hint.
        return getBufferedImage(new MemoryCacheSeekableStream(new ByteArrayInputStream(bytes)),filename,d);
    }
    public BufferedImage getBufferedImage(InputStream is,String filename,Dimension d)
        throws Exception {
        // The stream operator takes a SeekableStream, so any other input is first cached in
        // memory.
        if (!(is instanceof SeekableStream))
            is = new MemoryCacheSeekableStream(is);
        return getBufferedImage(is,d);
    }



    public BufferedImage getBufferedImage(File file, Dimension d)
        throws Exception {
        FileInputStream fis = new FileInputStream(file);
        SeekableStream in = new MemoryCacheSeekableStream(fis);
        // Both streams are closed even when decoding throws, once the image has been copied out.
        try {
            return getBufferedImage(in,d);
        } finally {
            in.close();
            fis.close();
        }
    }
    public Image getImage(File f, Dimension d)
        throws Exception {
        return getBufferedImage(f,d);
    }
   public final Dimension getImageSize(
        InputStream in,
        String name)
        throws Exception {
        Dimension size = null;

        FileCacheSeekableStream fcs = null;
        try {
            ParameterBlockJAI pb = new ParameterBlockJAI("stream");
            // Caches the input in a temporary file rather than in memory, so a large image does
            // not have to be held in memory just to read its size.
            fcs = new FileCacheSeekableStream(in);
            pb.setParameter("stream", fcs);
            RenderedOp image = JAI.create("stream",pb);
            size = new Dimension(image.getWidth(), image.getHeight());
            image.dispose();
        }
        // catch anything thrown from JAI
        catch (Throwable e) {
        }
        finally {
            if (fcs != null) {
                try {
                    fcs.close();
                } catch (Throwable e) {
                }
            }
        }

        return(size);
    }

    /**
     * Lists both spellings of each format; extension_map below maps the short forms to the long
     * ones.
     */
    private static final String[] filetypes = {"jpg","jpeg","tiff","tif"};
    protected final String[] getFiletypes() {return(filetypes);}

    private static final Map extension_map = new Hashtable();
    static {
        extension_map.put("tif","tiff");
        extension_map.put("jpg","jpeg");
    }



}
