/*
 * Decodes image files through the Jimi library into scaled BufferedImage or Toolkit Image objects,
 * and writes JPEG thumbnails and TIFF bytes. Most read paths choose a Jimi decoder from the file
 * extension, load a JimiRasterImage, add an AreaAveragingScaleFilter when fitInDimensions returns
 * a target size, then build the image with ImageUtils3. Each of these paths closes its streams on
 * both success and failure. On success it calls reclaimMemory. The class is abstract:
 * factoryMethod picks a platform subclass, and subclasses supply getFiletypes.
 */
package com.bridevik.imaging.adapter2;

import com.dordefen.shared.porting.PortingLite;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.io.FileIO;
import com.bridevik.imaging.ImageUtils3;
import com.bridevik.imaging.ImagingAdapter2;
import com.bridevik.imaging.TIFFWriter;
import com.bridevik.imaging.macstubs.MacImagingAdapter2Jimi;
import com.bridevik.imaging.winstubs.WindowsImagingAdapter2Jimi;
import com.sun.jimi.core.Jimi;
import com.sun.jimi.core.raster.JimiRasterImage;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.color.ICC_Profile;
import java.awt.image.AreaAveragingScaleFilter;
import java.awt.image.BufferedImage;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageProducer;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.sanselan.Sanselan;

public abstract class ImagingAdapter2Jimi extends ImagingAdapter2 implements TIFFWriter
{
	/**
	 * Shared AWT toolkit, used only by getImage to turn a filtered producer into an Image.
	 */
	private static final Toolkit	toolkit	= Toolkit.getDefaultToolkit();

	private static final boolean	useMethod1	= false;

	/**
	 * Platform code 2 and platform code 1 each select one subclass; any other code returns null,
	 * so callers must handle a null adapter.
	 */
	public static ImagingAdapter2Jimi factoryMethod()
	{
		if(PortingLite.getPlatform() == 2)
			return new WindowsImagingAdapter2Jimi();
		if(PortingLite.getPlatform() == 1)
			return new MacImagingAdapter2Jimi();
		return null;
	}

	public String getName()
	{
		return "Jimi";
	}

	public boolean createJPEGThumbnail(File src, File[] dst, Dimension[] max_dimensions, int jpeg_quality) throws Exception
	{
		// The loop below depends on this reordering, because every output after the first is
		// scaled from the previous output rather than from the source file.
		sortOutputInfoInDecreasingOrder(dst, max_dimensions);

		// Surplus entries in the longer array are ignored; for example, 3 destination files with 2
		// dimensions produce 2 thumbnails.
		int count = Math.min(dst.length, max_dimensions.length);

		BufferedImage bi = null;
		for(int i = 0; i < count; i++)
		{
			Dimension d = max_dimensions[i];
			// Only the first pass decodes the file; later passes rescale the image in memory and
			// flush the one they replace.
			if(bi == null)
				bi = getBufferedImage(src, d);
			else
			{
				BufferedImage bi2 = scaleBufferedImage(bi, d);
				bi.flush();
				bi = bi2;
			}

			// A null image skips writing this output, but the loop continues and the method still
			// returns true.
			if(bi != null)
			{
				File dest = dst[i];
				Jimi.putImage("image/jpeg", bi, dest.getPath());
			}
		}

		if(bi != null)
			bi.flush();
		bi = null;

		reclaimMemory();
		return true;
	}

	public boolean createJPEGThumbnail(File filename, File destination, Dimension max_dimensions, int jpeg_quality) throws Exception
	{
		// Wraps the single target in one-element arrays so the multi-output path does the work;
		// that path either returns true or throws.
		File[] dst = new File[]
		{ destination };
		Dimension[] ds = new Dimension[] { max_dimensions };
		createJPEGThumbnail(filename, dst, ds, jpeg_quality);
		return true;
	}

	public byte[] writeImageToTIFF(BufferedImage image) throws Exception
	{
		byte[] result = null;

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Encodes the whole image into memory, so the returned array holds the complete TIFF file.
		Jimi.putImage("image/tiff", image, baos);
		result = baos.toByteArray();
		baos.close();

		reclaimMemory();
		return result;
	}

	public byte[] createThumbnailAsJPEGByteArray(File file, Dimension max_dimensions, int jpeg_quality) throws Exception
	{
		byte[] result = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		// Decodes, scales and encodes the file into the in-memory stream, whose bytes are then
		// returned.
		writeJPEG(file, baos, max_dimensions, jpeg_quality);
		result = baos.toByteArray();
		baos.close();

		reclaimMemory();
		return result;
	}

	protected abstract String[] getFiletypes();

	private final String getImageType(File file)
	{
		return getImageType(file.getName());
	}

	// maps a file extension to the mime type passed to jimi, or null if unknown
	private final String getImageType(String filename)
	{
		// The extension is lowercased so that names such as "PHOTO.JPG" still match.
		String ext = getExtension(filename).toLowerCase();
		if(ext.compareTo("jpeg") == 0 || ext.compareTo("jpg") == 0)
			return "image/jpg";
		if(ext.compareTo("tiff") == 0 || ext.compareTo("tif") == 0)
			return "image/tiff";
		if(ext.compareTo("tga") == 0 || ext.compareTo("targa") == 0)
			return "image/targa";
		if(ext.compareTo("pct") == 0 || ext.compareTo("pict") == 0)
			return "image/pict";
		if(ext.compareTo("bmp") == 0)
			return "image/bmp";
		if(ext.compareTo("ico") == 0)
			return "image/ico";
		if(ext.compareTo("pcx") == 0)
			return "image/pcx";
		return null;
	}

	private final ImageProducer getImageProducer(File file, InputStream is)
	{
		return getImageProducer(file.getName(), is);
	}

	private final ImageProducer getImageProducer(String filename, InputStream is)
	{
		String image_type = getImageType(filename);
		// An unknown extension passes no type, so Jimi must work out the format from the stream
		// contents.
		if(image_type != null)
			return Jimi.getImageProducer(is, image_type);
		return Jimi.getImageProducer(is);
	}

	private final JimiRasterImage getRasterImage(String filename, InputStream is) throws Exception
	{
		String image_type = getImageType(filename);
		if(image_type != null)
			return Jimi.getRasterImage(is, image_type);
		return Jimi.getRasterImage(is);
	}

	private final void writeJPEG(File src, OutputStream dst, Dimension d, int jpeg_quality) throws Exception
	{
		write(src, dst, d, "image/jpeg");
	}

	/**
	 * Unlike the raster-based readers, this path decodes through a plain ImageProducer and scales
	 * the finished BufferedImage with scaleBufferedImage. The original and the scaled copy are
	 * each flushed as soon as they are no longer needed.
	 */
	private final void write(File src, OutputStream dst, Dimension d, String format_mimetype) throws Exception
	{
		FileInputStream fis = null;
		try
		{
			fis = new FileInputStream(src);

			ImageProducer ip = getImageProducer(src, fis);
			BufferedImage bi = ImageUtils3.createBufferedImage(ip);
			BufferedImage bi2 = scaleBufferedImage(bi, d);
			bi.flush();
			bi = bi2;
			Jimi.putImage(format_mimetype, bi, dst);
			bi.flush();

			fis.close();
		}
		catch(Exception e)
		{
			try
			{
				if(fis != null)
					fis.close();
			}
			catch(Exception e2)
			{
			}
			// The exception is rethrown after closing, so reclaimMemory runs only on success.
			throw e;
		}

		reclaimMemory();
	}

	/**
	 * Closes the caller's stream. The name is used only to choose the decoder, and only the
	 * raster's width and height are read.
	 */
	public final Dimension getImageSize(InputStream in, String name) throws Exception
	{
		Dimension result = null;
		InputStream fis = null;
		try
		{
			fis = in;

			BufferedInputStream bis = new BufferedInputStream(fis);
			JimiRasterImage jri = getRasterImage(name, bis);
			result = new Dimension(jri.getWidth(), jri.getHeight());
			bis.close();
			fis.close();
		}
		catch(Exception e)
		{
			try
			{
				fis.close();
			}
			catch(Exception e2)
			{
			}
			throw e;
		}

		reclaimMemory();
		return result;
	}

	public BufferedImage getBufferedImage(File f, Dimension d) throws Exception
	{
		BufferedImage result = null;
		FileInputStream fis = null;
		fis = new FileInputStream(f);
		try
		{
			BufferedInputStream bis = new BufferedInputStream(fis);
			JimiRasterImage jri = getRasterImage(f.getName(), bis);
			Dimension size = new Dimension(jri.getWidth(), jri.getHeight());
			// A null result from fitInDimensions means no resize filter is added, so the image
			// keeps its native size.
			size = fitInDimensions(size, d);
			ImageProducer ip = jri.getImageProducer();
			if(size != null)
			{
				AreaAveragingScaleFilter resize = new AreaAveragingScaleFilter(size.width, size.height);
				ip = new FilteredImageSource(ip, resize);
			}
			result = ImageUtils3.createBufferedImage(ip);
			bis.close();
			fis.close();
			result.flush();
		}
		catch(Exception e)
		{
			try
			{
				fis.close();
			}
			catch(Exception e2)
			{
			}
			throw e;
		}

		reclaimMemory();
		return result;
	}

	public final BufferedImage getBufferedImage(InputStream is, String filename, Dimension d) throws Exception
	{
		// Reads the whole stream into a byte array so that the ICC profile lookup and the decoding
		// can both read the same data.
		return getBufferedImage(new FileIO().getBytes(is), filename, d);
	}

	public final BufferedImage getBufferedImage(byte[] bytes, String filename, Dimension d) throws Exception
	{
		ICC_Profile icc_profile = Sanselan.getICCProfile(bytes);
		return getBufferedImage(new ByteArrayInputStream(bytes), filename, d, icc_profile);
	}

	public final BufferedImage getBufferedImage(File file, String filename, Dimension d) throws Exception
	{
		// The profile is read from the file before the decode stream is opened. In the finally
		// block, an error while closing is only logged and does not replace the method's result or
		// exception.
		ICC_Profile icc_profile = Sanselan.getICCProfile(file);
		FileInputStream is = null;
		try
		{
			is = new FileInputStream(file);
			return getBufferedImage(is, filename, d, icc_profile);
		}
		finally
		{
			try
			{
				if(is != null)
					is.close();
			}
			catch(Exception e)
			{
				Debug.debug(e);
			}
		}
	}

	/**
	 * Takes ownership of the stream and closes it. The filename argument, not the stream, decides
	 * the decoder.
	 */
	private final BufferedImage getBufferedImage(InputStream is, String filename, Dimension d, ICC_Profile icc_profile) throws Exception
	{
		BufferedImage result = null;
		is = new BufferedInputStream(is);
		JimiRasterImage jri = getRasterImage(filename, is);
		Dimension size = new Dimension(jri.getWidth(), jri.getHeight());
		size = fitInDimensions(size, d);
		ImageProducer ip = jri.getImageProducer();
		if(size != null)
		{
			AreaAveragingScaleFilter resize = new AreaAveragingScaleFilter(size.width, size.height);
			ip = new FilteredImageSource(ip, resize);
		}
		result = ImageUtils3.createBufferedImage(ip);
		is.close();
		result.flush();

		reclaimMemory();
		return result;
	}

	public Image getImage(File f, Dimension d) throws Exception
	{
		Image result = null;
		FileInputStream fis = null;
		fis = new FileInputStream(f);
		try
		{
			BufferedInputStream bis = new BufferedInputStream(fis);
			JimiRasterImage jri = getRasterImage(f.getName(), bis);
			Dimension size = new Dimension(jri.getWidth(), jri.getHeight());
			size = fitInDimensions(size, d);
			ImageProducer ip = jri.getImageProducer();
			if(size != null)
			{
				AreaAveragingScaleFilter resize = new AreaAveragingScaleFilter(size.width, size.height);
				ip = new FilteredImageSource(ip, resize);
			}
			// Same pipeline as getBufferedImage(File, Dimension), but it returns a Toolkit image
			// built from the producer instead of a BufferedImage.
			result = toolkit.createImage(ip);
			bis.close();
			fis.close();
			result.flush();
		}
		catch(Exception e)
		{
			try
			{
				fis.close();
			}
			catch(Exception e2)
			{
			}
			throw e;
		}

		reclaimMemory();
		return result;
	}
}
