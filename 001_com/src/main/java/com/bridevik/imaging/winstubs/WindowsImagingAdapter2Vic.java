/*
 * Implements the Vic imaging adapter, which loads and scales a VicImage from a file path.
 * getScaledVicImage creates, loads and fits the image within the limits, and the thumbnail and
 * byte-array methods then encode the result. Each public method frees its VicImage and calls
 * reclaimMemory in a finally block, so the image is released on both success and failure. Stream
 * and byte input goes to getBufferedImageWritingToTemp, and getImageSize returns null.
 */
package com.bridevik.imaging.winstubs;

import com.dordefen.shared.util.Debug;
import com.bridevik.imaging.adapter2.ImagingAdapter2Vic;
import com.bridevik.imaging.vic.VicImage;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class WindowsImagingAdapter2Vic extends ImagingAdapter2Vic
{
	/**
	 * Extensions this adapter reports through getFiletypes.
	 */
	private static final String[] filetypes =
	{ "jpg", "jpeg", "tif", "tiff", "png", "pcx", "bmp", "tga", "targa" };

	protected final String[] getFiletypes()
	{
		return filetypes;
	}

	public String getName()
	{
		return "Vic";
	}

	public final Dimension getImageSize(InputStream in, String name) throws Exception
	{
		return null;
	}

	public final Image getImage(File src, Dimension d) throws Exception
	{
		// Delegates to the File overload, so the same scaling and freeing rules apply.
		return getBufferedImage(src, d);
	}

	public BufferedImage getBufferedImage(byte[] bytes, String filename, Dimension d) throws Exception
	{
		// Wraps the bytes in a stream, which leads to the temp-file path in the stream overload.
		return getBufferedImage(new ByteArrayInputStream(bytes), filename, d);
	}

	public BufferedImage getBufferedImage(InputStream is, String filename, Dimension d) throws Exception
	{
		return getBufferedImageWritingToTemp(is, filename, d);
	}

	public BufferedImage getBufferedImage(File filepath, Dimension limits) throws Exception
	{
		VicImage theImage = null;
		try
		{
			theImage = getScaledVicImage(filepath, limits);

			// The BufferedImage is taken before the finally block frees theImage.
			BufferedImage result = theImage.GetBufferedImage(true);

			return result;
		}
		catch (Error e)
		{
			Debug.debug(getClass(), e);
			// Errors are wrapped in an Exception so that callers declaring only Exception still
			// receive them, after they are logged.
			throw new Exception(e);
		}
		catch (Exception e)
		{
			Debug.debug(getClass(), e);
			throw e;
		}

		finally
		{
			if (theImage != null)
			{
				theImage.FreeImage();
			}
			// Runs whether or not loading succeeded, after theImage has been freed.
			reclaimMemory();
		}
	}

	/**
	 * creates a JPEG version of the file.
	 */
	public boolean createJPEGThumbnail(File filename, File destination, Dimension dimension, int jpeg_quality) throws Exception
	{
		Debug.debug("VicImage.createJPEGThumbnail: " + filename.getPath());
		// Wraps the single pair in one-element arrays so the array overload does the work. The
		// result is always true, and failures arrive only as exceptions.
		Dimension[] dimensions = { dimension };
		File[] destinations = { destination };
		this.createJPEGThumbnail(filename, destinations, dimensions, jpeg_quality);

		return true;
	}

	/**
	 * Loads the source for each destination and limit pair and writes one JPEG per pair. Extra entries in
	 * the longer array are ignored.
	 */
	public boolean createJPEGThumbnail(File source, File[] dst_filenames, Dimension[] max_dimensions, int jpeg_quality)
			throws Exception
	{
		VicImage theImage = null;
		try
		{

			File src = source;
			theImage = VicImage.CreateVicImageInstanse(src.getPath());
			if (theImage == null)
			{

				throw new Exception("bad format");
			}
			theImage.LoadImage();

			int src_width = theImage.GetImageWidth();
			int src_height = theImage.GetImageHeight();

			// Only matching pairs are processed. With 3 destinations and 2 dimensions, count is 2.
			// With an empty array, the image is loaded, then freed, and nothing is written.
			int count = Math.min(dst_filenames.length, max_dimensions.length);
			for (int i = 0; i < count; i++)
			{
				// Each pair after the first frees and reloads the source, so every pair is scaled
				// from a fresh load rather than from the previous pair's output.
				if (i > 0)
				{
					theImage.FreeImage();
					// Cleared before the reload so that, if creation throws, the finally block
					// does not free the already freed image again.
					theImage = null;
					theImage = VicImage.CreateVicImageInstanse(src.getPath());
					if (theImage == null)
					{
						throw new Exception("bad format");
					}
					theImage.LoadImage();
				}
				File destination = dst_filenames[i];
				Dimension limits = max_dimensions[i];

				try
				{
					// Uses the size read once before the loop. A null result means no scaling, so
					// the JPEG is written at the loaded size.
					Dimension d = fitInDimensions(new Dimension(src_width, src_height), limits);
					if (d != null)
					{
						theImage.ScaleImage(d);
					}
					WriteJpegFile(theImage, destination, jpeg_quality);
				}
				catch (IOException e)
				{
					Debug.debug("Error in Creating Thumbnail5 " + e.getMessage() + " (" + source + ")", e);
					throw e;
				}
			}

		}
		finally
		{
			if (theImage != null)
			{
				theImage.FreeImage();
			}
			reclaimMemory();
		}

		return true;
	}

	/**
	 *
	 * @param source
	 *            image file
	 * @param limits
	 *            maximum x and y for scaled down file
	 * @return scaled down byte array in jpeg format
	 */
	public byte[] createThumbnailAsJPEGByteArray(File source, Dimension limits, int jpeg_quality) throws Exception
	{
		VicImage theImage = null;
		try
		{
			theImage = this.getScaledVicImage(source, limits);

			// The bytes are produced before the finally block frees the image.
			return theImage.getJPEGByteArray(jpeg_quality);
		}
		finally
		{
			if (theImage != null)
			{
				theImage.FreeImage();
			}
			reclaimMemory();
		}

	}

	public byte[] createThumbnailAsTIFFByteArray(File source, Dimension limits) throws Exception
	{
		VicImage theImage = null;
		try
		{
			theImage = this.getScaledVicImage(source, limits);
			return theImage.getTIFFByteArray();
		}
		finally
		{
			if (theImage != null)
			{
				theImage.FreeImage();
			}
			reclaimMemory();
		}
	}

	/**
	 * Throws when no VicImage can be created. The caller owns a returned image and must
	 * FreeImage it. This method frees it only when loading or scaling throws.
	 */
	private VicImage getScaledVicImage(File source, Dimension limits) throws Exception
	{
		VicImage theImage = null;
		try
		{
			theImage = VicImage.CreateVicImageInstanse(source.getPath());
			if (theImage == null)
			{
				throw new Exception("bad format");
			}
			theImage.LoadImage();

			int src_width = theImage.GetImageWidth();
			int src_height = theImage.GetImageHeight();

			// A null fit leaves the image at its loaded size.
			Dimension d = fitInDimensions(new Dimension(src_width, src_height), limits);
			if (d != null)
			{
				theImage.ScaleImage(d);
			}

			return theImage;
		}
		catch (Exception e)
		{
			// Frees the image only on failure; on success ownership passes to the caller.
			if (theImage != null)
			{
				theImage.FreeImage();
			}
			throw e;
		}
	}

	private void WriteJpegFile(VicImage theImage, File theFile, int quality) throws Exception
	{
		try
		{
			// Only an IOException is logged here before being rethrown; other exceptions pass up
			// unlogged.
			theImage.SaveAsJpegSimple(theFile.getPath(), quality);
		}
		catch (IOException e)
		{
			Debug.debug("Error in VicImage.WriteJpegFile " + e.getMessage(), e);
			throw e;
		}
	}

}
