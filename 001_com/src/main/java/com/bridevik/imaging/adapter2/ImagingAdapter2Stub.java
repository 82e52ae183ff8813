/*
 * An adapter that does no work: it declares no file types, every decode, size and thumbnail method
 * returns null or false, and writeImageToJPEG leaves the output empty.
 */
package com.bridevik.imaging.adapter2;

import com.bridevik.imaging.ImagingAdapter2;
import com.bridevik.imaging.JPEGWriter;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

public class ImagingAdapter2Stub extends ImagingAdapter2 implements JPEGWriter {
	/**
	 * With an empty list, the parent's getFiletypes sees no extension claimed by this adapter.
	 */
	@SuppressWarnings("all")private final static String[] filetypes = {};
	@SuppressWarnings("all")@Override protected final String[] getFiletypes() {return filetypes;}

	@SuppressWarnings("all")@Override public String getName() {return "Stub";}

	@SuppressWarnings("all")@Override public boolean createJPEGThumbnail(File src, File destination, Dimension dimension, int jpeg_quality) throws Exception {return false;}

	@SuppressWarnings("all")@Override public byte[] createThumbnailAsJPEGByteArray(File source, Dimension max_dimension, int jpeg_quality)	throws Exception {return null;}

	@SuppressWarnings("all")@Override public final Dimension getImageSize(InputStream in, String name) throws Exception {return null;}
	@SuppressWarnings("all")@Override public final Image getImage(File src, Dimension d) throws Exception {return null;}
	@SuppressWarnings("all")@Override public BufferedImage getBufferedImage(byte[] bytes, String name, Dimension d) throws Exception {return null;}
	@SuppressWarnings("all")@Override public BufferedImage getBufferedImage(InputStream is, String name, Dimension d) throws Exception {return null;}	
	@SuppressWarnings("all")@Override public BufferedImage getBufferedImage(File filepath, Dimension d) throws Exception {return null;}

	/**
	 * Writes nothing and does not close the output stream, which stays with the caller.
	 */
	public final void writeImageToJPEG(BufferedImage src, OutputStream output, int quality) throws Exception {
	}

}
