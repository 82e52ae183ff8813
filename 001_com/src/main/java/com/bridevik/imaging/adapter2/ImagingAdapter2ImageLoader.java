/*
 * Delegates decoding and thumbnail writing to an ImageDecoder built per call for the file's
 * extension, after normalising "jpg" to "jpeg" and "tif" to "tiff" through extension_map; other
 * extensions pass through unchanged. Decoded images are passed through scaleBufferedImage before
 * being returned. The quality arguments are not passed to the decoder, and getImageSize always
 * returns null.
 */
package com.bridevik.imaging.adapter2;

import com.bridevik.imaging.Imaging;
import com.bridevik.imaging.ImagingAdapter2;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Map;

import vlc.content.image.ImageDecoder;

public class ImagingAdapter2ImageLoader extends ImagingAdapter2 {

    private static final boolean debug = false;
    public static ImagingAdapter2ImageLoader factoryMethod() {
        return new ImagingAdapter2ImageLoader();
    }
    public String getName() {
        return("ImageLoader");
    }
    protected final int getMemoryFlushFrequency() {
        return(3);
    }
    public final boolean createJPEGThumbnail(File src,
                                             File dst,
                                             Dimension d,
                                             int quality)
        throws Exception {
        // A missing source gives false instead of an exception; the quality argument is not passed
        // on.
        if (!src.exists()) return false;
        String ext = getExtension(src);
        if (extension_map.get(ext) != null) ext = (String)extension_map.get(ext);
        ImageDecoder decoder = new ImageDecoder(ext);
        return decoder.thumbnail(src,dst,d);
    }

    /**
     * if dimensions has two elements, we do one decode
     */
    public final boolean createJPEGThumbnail(File src,
                                             File[] dst_filenames,
                                             Dimension[] max_dimensions,
                                             int quality)
            throws Exception {
        if (!src.exists()) return false;
        // With exactly two pairs, one decoder call writes both outputs; any other count makes one
        // single-file call per pair and stops at the first false.
        int scale = Math.min(dst_filenames.length,max_dimensions.length);
        if (scale == 2) {
            String ext = getExtension(src);
            if (extension_map.get(ext) != null) ext = (String)extension_map.get(ext);
            ImageDecoder decoder = new ImageDecoder(ext);
            return decoder.thumbnail(src,dst_filenames[0],max_dimensions[0],dst_filenames[1],max_dimensions[1]);
        }
        for (int i=0;i<scale;++i) {
            File dst = dst_filenames[i];
            Dimension d = max_dimensions[i];
            if (!createJPEGThumbnail(src,dst,d,quality))
                return false;
        }
        return true;
    }
    public final byte[] createThumbnailAsJPEGByteArray(File src,
                                                       Dimension d,
                                                       int quality)
        throws Exception {
        // The quality argument is not used; Imaging.writeImageToJPEGByteArray encodes with its own
        // setting.
        BufferedImage bi = getBufferedImage(src, d);
        return Imaging.writeImageToJPEGByteArray(bi);
    }
    public BufferedImage getBufferedImage(byte[] bytes, String filename, Dimension d)
        throws Exception {
        return getBufferedImage(new ByteArrayInputStream(bytes),filename,d);
    }
    public BufferedImage getBufferedImage(InputStream is,String filename,Dimension d)
        throws Exception {
        String ext = getExtension(filename);
        if (extension_map.get(ext) != null) ext = (String)extension_map.get(ext);
        ImageDecoder decoder = new ImageDecoder(ext);
        BufferedImage result = (BufferedImage)decoder.decode(is,d);
        result = scaleBufferedImage(result,d);
        return result;
    }
    public BufferedImage getBufferedImage(File f, Dimension d)
        throws Exception {
        // A missing file gives null, so callers must check before using the image.
        if (!f.exists()) return null;
        String ext = getExtension(f);
        if (extension_map.get(ext) != null) ext = (String)extension_map.get(ext);
        ImageDecoder decoder = new ImageDecoder(ext);
        BufferedImage result = (BufferedImage)decoder.decode(f,d);
        result = scaleBufferedImage(result,d);
        return result;
    }
    public Image getImage(File f, Dimension d)
        throws Exception {
        return getBufferedImage(f,d);
    }
    public final Dimension getImageSize(InputStream in, String name)
        throws Exception {
        // Always null; this adapter never reports a size.
        return null;
    }
    /**
     * Only the two JPEG spellings are listed as handled types, although the decode paths build a
     * decoder for whatever extension they receive.
     */
    private static final String[] filetypes = {"jpg","jpeg"};
    protected final String[] getFiletypes() {return(filetypes);}

    /**
     * Lookups are exact string matches, so only these two lowercase keys are rewritten.
     */
    private static final Map extension_map = new Hashtable();
    static {
        extension_map.put("jpg","jpeg");
        extension_map.put("tif","tiff");
    }



}
