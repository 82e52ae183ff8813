/*
 * Image adapter that hands thumbnail creation, size lookup and pixel decoding to the native MyQT
 * library, passing file paths. Each public method turns a Dimension into width and height, with -1
 * for both when none is given, and converts percent JPEG quality through ImagingAdapter2QT before
 * calling native code. A native int result of 0 counts as success, and on any other result the
 * destination files the method created are deleted. Stream and byte inputs go through the
 * inherited getBufferedImageWritingToTemp, while the stream getImageSize always returns null.
 */
package com.bridevik.imaging.macstubs;

import com.dordefen.shared.util.Debug;
import com.bridevik.imaging.ImageUtils3;
import com.bridevik.imaging.adapter2.ImagingAdapter2MyQT2;
import com.bridevik.imaging.adapter2.ImagingAdapter2QT;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;

public class MacImagingAdapter2MyQT2 extends ImagingAdapter2MyQT2 {
    static { // static initializer to load MyQT native lib
        // Exceptions from loading are only logged, but an Error such as a failed link is logged
        // and rethrown, so class initialization fails and the native methods are never reached.
        try {
            System.loadLibrary("MyQT");
        } catch (Exception e) {
            Debug.debug(MacImagingAdapter2MyQT2.class, e);
        } catch (Error e) {
            Debug.debug(MacImagingAdapter2MyQT2.class, e);
            throw e;
        }
    }

    /**
     * Extensions reported through getFiletypes, all lower case.
     */
    private final static String[] filetypes = new String[] { "jpg", "jpeg", "psd", "pct", "pict", "png", "bmp", "tga",
            "targa", "tif", "tiff" };

    @Override
    protected final String[] getFiletypes() {
        return filetypes;
    }

    @Override
    public String getName() {
        return "MyQT";
    }

    /**
     * Native calls that return an int report success as 0; callers in this class treat every other
     * value as failure.
     */
    native int native_createJPEGThumbnail(String srcPath, String dstPath, int width, int height, int quality);

    native int native_createJPEGThumbnail(String srcPath, String dst1Path, int width1, int height1, String dst2Path,
            int width2, int height2, int quality);

    native byte[] native_createThumbnailAsJPEGByteArray(String srcPath, int width, int height, int quality);

    /**
     * newwidth and newheight are one-element out arrays that the native side fills with the size
     * it actually produced.
     */
    native int[] native_getImageAsARGBIntArray(String path, int width, int height, int[] newwidth, int[] newheight);

    native byte[] native_getImageAsARGBByteArray(String path, int width, int height, int[] newwidth, int[] newheight);

    native int native_getImageSize(String path, int[] width, int[] height);

    native int native_writeARGBIntArrayToJPEG(String path, int[] argb, int width, int height);

    @Override
    public boolean createJPEGThumbnail(File src, File dst, Dimension dimension, int jpeg_quality) throws Exception {
        int width = (dimension == null) ? -1 : dimension.width;
        int height = (dimension == null) ? -1 : dimension.height;
        int quality = ImagingAdapter2QT.convertPercentQualityToQTQuality(jpeg_quality);
        int result = -1;
        try {
            // The destination is created before the native call, and the finally block deletes it
            // when result is not 0, which also covers a native exception because result is still
            // -1.
            dst.createNewFile();
            result = native_createJPEGThumbnail(src.getAbsolutePath(), dst.getAbsolutePath(), width, height, quality);
        } finally {
            if (result != 0)
                dst.delete();
        }
        return result == 0;
    }

    @Override
    public boolean createJPEGThumbnail(File src, File[] dsts, Dimension[] dimensions, int jpeg_quality)
            throws Exception {
        // Exactly one or two targets go to native code in a single call; three or more fall
        // through to the superclass, and zero returns false.
        int count = Math.max(dsts.length, dimensions.length);
        if (count < 1)
            return false;
        if (count == 1)
            return createJPEGThumbnail(src, dsts[0], dimensions[0], jpeg_quality);
        if (count == 2) {
            Dimension d1 = dimensions[0];
            Dimension d2 = dimensions[1];
            File dst1 = dsts[0];
            File dst2 = dsts[1];

            int width1 = (d1 == null) ? -1 : d1.width;
            int height1 = (d1 == null) ? -1 : d1.height;
            int width2 = (d2 == null) ? -1 : d2.width;
            int height2 = (d2 == null) ? -1 : d2.height;
            int quality = ImagingAdapter2QT.convertPercentQualityToQTQuality(jpeg_quality);
            int result = -1;
            try {
                dst1.createNewFile();
                dst2.createNewFile();
                result = native_createJPEGThumbnail(src.getAbsolutePath(), dst1.getAbsolutePath(), width1, height1, dst2
                        .getAbsolutePath(), width2, height2, quality);
            } finally {
                // On failure both outputs are removed, so a caller never sees one thumbnail
                // written without the other.
                if (result != 0) {
                    dst1.delete();
                    dst2.delete();
                }
            }
            return result == 0;
        }
        return super.createJPEGThumbnail(src, dsts, dimensions, jpeg_quality);
    }

    @Override
    public byte[] createThumbnailAsJPEGByteArray(File src, Dimension dimension, int jpeg_quality) throws Exception {
        int width = (dimension == null) ? -1 : dimension.width;
        int height = (dimension == null) ? -1 : dimension.height;
        int quality = ImagingAdapter2QT.convertPercentQualityToQTQuality(jpeg_quality);
        byte[] result = null;
        // The native byte array is returned as is, including null.
        result = native_createThumbnailAsJPEGByteArray(src.getAbsolutePath(), width, height, quality);
        return result;
    }

    private Dimension getImageSizeNative(File f) throws Exception {
        int[] width = new int[1];
        int[] height = new int[1];
        // A nonzero native status gives null instead of a Dimension.
        if (0 != native_getImageSize(f.getAbsolutePath(), width, height)) {
            return null;
        }
        return new Dimension(width[0], height[0]);
    }

    @Override
    public final Dimension getImageSize(InputStream in, String name) throws Exception { // just implement File version
        // Always null for streams; size lookup here works only from a File.
        return null;
    }

    @Override
    public final Image getImage(File src, Dimension d) throws Exception {
        // Returns the ARGB BufferedImage from the File path, so a null result from native decoding
        // is passed on as null.
        return getBufferedImage(src, d);
    }

    /**
     * return a ARGB BufferedImage from the given bytes
     */
    @Override
    public BufferedImage getBufferedImage(byte[] bytes, String filename, Dimension d) throws Exception {
        // Bytes are wrapped in a stream and go the same temp-file route as stream input.
        return getBufferedImage(new ByteArrayInputStream(bytes), filename, d);
    }

    @Override
    public BufferedImage getBufferedImage(final InputStream is, final String name, Dimension d) throws Exception {
        return getBufferedImageWritingToTemp(is, name, d);
    }

    @Override
    public BufferedImage getBufferedImage(File src, Dimension d) throws Exception {
        int[] newwidth = new int[] { 0 };
        int[] newheight = new int[] { 0 };
        int width = (d == null) ? -1 : d.width;
        int height = (d == null) ? -1 : d.height;
        // Unlike the thumbnail methods this passes getPath, so a relative path reaches native code
        // unchanged.
        int[] ints = native_getImageAsARGBIntArray(src.getPath(), width, height, newwidth, newheight);
        if (ints == null) {
            return null;
        }
        // The image is built at the size native code reported, which can differ from the requested
        // d.
        Dimension d2 = new Dimension(newwidth[0], newheight[0]);

        return ImageUtils3.createBufferedImage(ints, d2);
    }

    private final MacImagingAdapter2ImageIO fMacImagingAdapter2ImageIO = new MacImagingAdapter2ImageIO();
}
