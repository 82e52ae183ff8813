/*
 * Decodes images with Apache Sanselan and fits them to a requested size with the parent's
 * scaleBufferedImage. Its thumbnail methods produce nothing and return false or null. Stream input
 * is read fully into a byte array first, so parsing works from memory. Static helpers find an
 * image's size, with fallbacks, and detect CMYK color.
 */
package com.bridevik.imaging.adapter2;

import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.io.FileIO;
import com.bridevik.imaging.ImagingAdapter2;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.apache.sanselan.Sanselan;
import org.apache.sanselan.formats.psd.PsdImageParser;

public class ImagingAdapter2Sanselan extends ImagingAdapter2 {
	
	public static ImagingAdapter2Sanselan factoryMethod() {return new ImagingAdapter2Sanselan();}
	
	
	@Override
	public String getName() {
		return "Sanselan";
	}

	
	protected final int getMemoryFlushFrequency() {return 3;}

	@Override
	public final boolean createJPEGThumbnail(File src, File dst, Dimension d, int quality) throws Exception {return false;}

	@Override
	public final boolean createJPEGThumbnail(File src, File[] dst_filenames, Dimension[] max_dimensions, int quality) throws Exception {return false;}

	@Override
	public final byte[] createThumbnailAsJPEGByteArray(File src, Dimension d, int quality) throws Exception {return null;}

	@Override
	public BufferedImage getBufferedImage(InputStream is, String filename, Dimension d) throws Exception {
		FileIO fileIO = new FileIO();
		byte[] bytes = fileIO.getInputStreamBytes(is);
		// Buffers the whole stream before decoding; the stream is not closed here.
		return getBufferedImage(bytes, filename, d);
	}

	
	@Override
	public BufferedImage getBufferedImage(byte[] bytes, String filename, Dimension d) throws Exception {
		BufferedImage bi = Sanselan.getBufferedImage(new ByteArrayInputStream(bytes));
		// A null decode result is returned as null without scaling.
		if (bi == null) return null;
		return scaleBufferedImage(bi, d);
	}

	@Override
	public BufferedImage getBufferedImage(File f, Dimension d) throws Exception {
		// A missing file yields null instead of an exception.
		if (! f.exists()) return null;
		BufferedImage bi = Sanselan.getBufferedImage(f);
		if (bi == null) return null;
		return scaleBufferedImage(bi, d);
	}

	
	@Override
	public Image getImage(File f, Dimension d) throws Exception {
		return this.getBufferedImage(f, d);
	}

	
	@Override
	public final Dimension getImageSize(InputStream in, String name) throws Exception {
		return bulletProofGetImageSize(in, name);
	}

	/**
	 * Tries three ways in order. First it reads the size from the image info. If that throws, it
	 * decodes the whole image. If decoding also throws and the name ends in psd, it uses the PSD
	 * parser. Buffering the bytes once lets each attempt read from the start. A null first result
	 * without an exception gets no fallback, and the result stays null when no attempt succeeds.
	 */
	public final static Dimension bulletProofGetImageSize(InputStream in, String name) throws Exception {
		Dimension result = null;
		byte[] bytes = (new FileIO()).getInputStreamBytes(in);
		try {
			result = Sanselan.getImageSize(new ByteArrayInputStream(bytes), name);
		} catch (Exception e) {
			Debug.debug(name+"  -  "+e);
			try {
				BufferedImage bi = Sanselan.getBufferedImage(new ByteArrayInputStream(bytes));
				if (bi != null) result = new Dimension(bi.getWidth(), bi.getHeight());
			}
			catch (Exception ex) {
				int index = name.lastIndexOf('.');
				// index > 0 requires a dot after the first character, so a name like ".psd" never
				// reaches the PSD parser.
				if (index > 0) {
					if (name.substring(index+1).toLowerCase().equalsIgnoreCase("psd")) {
						PsdImageParser psdParser = new PsdImageParser();
						BufferedImage bi = psdParser.getBufferedImage(bytes, null);
						if (bi != null) result = new Dimension(bi.getWidth(), bi.getHeight());
					}
				}
			}
		}
		return result;
	}


	private final static String[] filetypes = {"png", "gif", "bmp", "tif", "tiff", "psd"};
	@Override
	protected final String[] getFiletypes() {return filetypes;}
	
	
    /**
     * Compares the reported color type with 3, the CMYK value; any exception counts as not CMYK.
     * The caller still owns the stream and must close it.
     */
    public static boolean isCMYKImage(InputStream stream, String fileName) {
    	boolean result = false;
    	try {
    		result = (Sanselan.getImageInfo(stream, fileName).getColorType() == 3); // "CMYK"
    	} catch (Exception e) {
    		result = false;
    	}
        return result;
    }
    
    public static boolean isCMYKImage(File file) {
    	boolean result = false;
    	InputStream stream = null;
    	try {
    		// The stream is opened here and closed in the finally block, whatever the outcome.
    		stream = new FileInputStream(file);
    		result = isCMYKImage(stream, file.getName());
    	} catch (Exception e) {
    		result = false;
    	} finally {
    		if (stream != null) {
    			try { stream.close(); } catch (Exception e) { }
    		}
    	}
    	return result;
    }    
}
