/*
 * Implements the MyQT imaging adapter with no working image operations. The list of file types is
 * empty. Thumbnail creation returns false, the byte-array, size and image loaders return null, and
 * JPEG writing returns without doing anything. Callers get only the adapter name and must handle
 * these false and null results themselves.
 */
package com.bridevik.imaging.winstubs;

import com.bridevik.imaging.adapter2.ImagingAdapter2MyQT2;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

public class WindowsImagingAdapter2MyQT2 extends ImagingAdapter2MyQT2
{
	/**
	 * Empty, so this adapter declares no file extensions it can handle.
	 */
	private static final String[] filetypes = new String[] {};

	protected final String[] getFiletypes()
	{
		return filetypes;
	}

	public String getName()
	{
		return "MyQT";
	}

	public boolean createJPEGThumbnail(File src, File destination, Dimension dimension, int jpeg_quality) throws Exception
	{
		// Always false; no thumbnail file is written.
		return false;
	}

	public byte[] createThumbnailAsJPEGByteArray(File source, Dimension max_dimension, int jpeg_quality) throws Exception
	{
		return null;
	}

	public final Dimension getImageSize(InputStream in, String name) throws Exception
	{
		return null;
	}

	public final Image getImage(File src, Dimension d) throws Exception
	{
		return null;
	}

	public BufferedImage getBufferedImage(InputStream is, String name, Dimension d) throws Exception
	{
		return null;
	}

	public BufferedImage getBufferedImage(File filepath, Dimension d) throws Exception
	{
		return null;
	}

	public BufferedImage getBufferedImage(byte[] bytes, String filename, Dimension d) throws Exception
	{
		return null;
	}

	public final void writeImageToJPEG(BufferedImage src, OutputStream output, int quality) throws Exception
	{
	}

}
