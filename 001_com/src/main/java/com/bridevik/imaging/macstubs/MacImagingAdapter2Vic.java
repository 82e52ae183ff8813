/*
 * Placeholder adapter that reports no file types and returns false or null from every imaging
 * method, so callers see each request as unsupported. getImageSize, getImage and the last two
 * getBufferedImage overloads are the only final ones, so subclasses can still override the rest.
 */
package com.bridevik.imaging.macstubs;

import com.bridevik.imaging.adapter2.ImagingAdapter2Vic;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;

/** Stub adapter that supports no file types and loads nothing. **/
public class MacImagingAdapter2Vic extends ImagingAdapter2Vic {
    /**
     * An empty array rather than null, so code that iterates over getFiletypes sees no supported
     * formats.
     */
    private final static String[] filetypes = new String[] {};

    @Override
    protected final String[] getFiletypes() {
        return filetypes;
    }

    @Override
    public String getName() {
        return "VicStub";
    }

    @Override
    public boolean createJPEGThumbnail(File src, File destination, Dimension dimension, int jpeg_quality)
            throws Exception {
        // False tells the caller no thumbnail file was written.
        return false;
    }

    @Override
    public byte[] createThumbnailAsJPEGByteArray(File source, Dimension max_dimension, int jpeg_quality)
            throws Exception {
        // Null signals that no JPEG bytes were produced.
        return null;
    }

    @Override
    public final Dimension getImageSize(InputStream in, String name) throws Exception {
        return null;
    }

    @Override
    public final Image getImage(File src, Dimension d) throws Exception {
        // Null also comes back from every getBufferedImage overload below, whatever the input.
        return null;
    }

    @Override
    public BufferedImage getBufferedImage(byte[] bytes, String name, Dimension d) throws Exception {
        return null;
    }

    @Override
    public BufferedImage getBufferedImage(final InputStream is, final String name, Dimension d) throws Exception {
        return null;
    }

    @Override
    public BufferedImage getBufferedImage(File filepath, Dimension d) throws Exception {
        return null;
    }
}
