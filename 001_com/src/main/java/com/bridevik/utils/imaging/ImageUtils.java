/*
 * Static helpers for image files and BufferedImages. They cover ordering Files by the metadata
 * cache's best date or by a digit-aware name, splitting names into base and extension, and
 * deriving transparency masks, bounds and outlines from each pixel's alpha. They also rescale
 * through Imaging, average colour and detect grey over pixels sampled with a fixed prime stride,
 * and copy images into the screen's compatible type. getOutline builds on
 * innerTranparencyToSingleToneImage, and getColorAvrages and isGrayScaleImage both draw their
 * samples from getRandomPixels.
 */
package com.bridevik.utils.imaging;

import com.dordefen.shared.image.MemoryManager;
import com.dordefen.shared.util.Debug;
import com.bridevik.framework.utils.DebugFile;
import com.bridevik.imaging.Imaging;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Transparency;
import java.awt.color.ICC_Profile;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.ImageObserver;
import java.awt.image.PixelGrabber;
import java.awt.image.RGBImageFilter;
import java.awt.image.SampleModel;
import java.awt.image.WritableRaster;
import java.io.File;
import java.util.Comparator;
import java.util.Date;

import org.apache.commons.lang.StringUtils;

public abstract class ImageUtils {

	public static final int kSortByDateOld2New = 0;
	public static final int kSortByDateNew2Old = 1;
	public static final int kSortByFileName = 2;

	
	/**
	 * Any unrecognised sortingType falls through to the old-to-new date comparator. Each
	 * comparator casts its arguments to File, so other element types throw ClassCastException.
	 */
	public static final Comparator getComparator(int sortingType) {
		Comparator comparator;
		
		switch (sortingType) {
		case kSortByDateNew2Old:			
			comparator = new Comparator() {
				public int compare(Object o1, Object o2) {
					if(((File)o1).isFile() && ((File)o2).isFile()) {
						Date d1 = MemoryManager.getImageMetadataCache().getBestDate((File)o1);
						Date d2 = MemoryManager.getImageMetadataCache().getBestDate((File)o2);
						// Swapping the operands reverses the order, so newer dates come first.
						return d2.compareTo(d1);						
					}
					else
						return ((File)o1).isFile() == ((File)o2).isFile() ? 0 : (((File)o1).isFile() ? -1 : 1);
				}
			};		
			break;
		case kSortByFileName:
			comparator = new Comparator() {
				// Only all-digit strings are padded, so "7" against "12" becomes "07" against "12"
				// and compares by numeric value.
				private String fudgeName(String str, int length) {
					if(StringUtils.isNumeric(str)) {
						return StringUtils.leftPad(str, length, "0");
					} else
						return str;
				}
				public int compare(Object o1, Object o2) {					
					String s1 = getFileName(((File)o1).getName());
					String s2 = getFileName(((File)o2).getName());
					
					// The shared prefix is cut back to its longest all-letter start and removed.
					// For "img9" and "img12", diff is 3 and "img" is dropped, leaving "9" and
					// "12", which the padding below turns into "09" and "12", so img9 sorts first.
					int diff = StringUtils.indexOfDifference(s1, s2);
					if(diff > 0) {
						String alfa = s1.substring(0, diff);
						while(alfa.length() > 0 && !StringUtils.isAlpha(alfa))
							alfa = alfa.substring(0, alfa.length() -1);
						if(alfa.length() > 0) {
							s1 = s1.substring(alfa.length());
							s2 = s2.substring(alfa.length());
						}
					}					
					int max_len = Math.max(s1.length(), s2.length());
					// Only the shorter string is padded; when the lengths are equal neither is
					// changed.
					if(s1.length() < max_len ) {
						s1 = fudgeName(s1, max_len);	
					}
					else if(s2.length() < max_len) {
						s2 = fudgeName(s2, max_len);	
					}
					
					return s1.toLowerCase().compareTo(s2.toLowerCase());						
				}
			};		
			break;			
		default:
		case kSortByDateOld2New:
			comparator = new Comparator() {
				public int compare(Object o1, Object o2) {
					if(((File)o1).isFile() && ((File)o2).isFile()) {
						Date d1 = MemoryManager.getImageMetadataCache().getBestDate((File)o1);
						Date d2 = MemoryManager.getImageMetadataCache().getBestDate((File)o2);
						return d1.compareTo(d2);						
					}
					else
						return ((File)o1).isFile() == ((File)o2).isFile() ? 0 : (((File)o1).isFile() ? -1 : 1);
				}
			};         	
			break;
		}
		
		return comparator;
	}

	
	/**
	 * The extension is removed and the rest is lowercased only when a dot exists, so "Photo.JPG"
	 * gives "photo" but "README" stays "README".
	 */
	public static final String getFileName(String name) {
		int index = name.lastIndexOf('.');
		if (index < 0) {
			return name;
		} else {
			String res = name.substring(0, index);
			return res.toLowerCase();
		}
	}

	public static final String getFileName(File file) {
		return getFileName(file.getName());
	}

	/**
	 * Returns null when there is no dot. "a.tar.GZ" gives "gz", and a trailing dot gives the empty
	 * string.
	 */
	public static final String getExtension(String name) {
		int index = name.lastIndexOf('.');
		if (index < 0) {
			return null;
		} else {
			String ext = name.substring(index + 1);
			return ext.toLowerCase();
		}
	}

	public static final String getExtension(File file) {
		return getExtension(file.getName());
	}
	
	
		
	//
	// =================================================================================================
	//
		
	// Return the shape defining the non-transparent areas of an image.
	public static  Area getTransparancyMask(BufferedImage bi) {
		// area collects horizontal runs of fully transparent pixels row by row. The result is the
		// full image rectangle XOR those runs, which is the non-transparent region.
		Area area = new Area();
		Area result = null;
		if (bi != null) {
			try {
				// With width and height of -1 the whole image is grabbed, and forceRGB makes every
				// pixel a default ARGB int.
				PixelGrabber pg = new PixelGrabber(bi, 0, 0, -1, -1, true);
				pg.grabPixels();
				if ((pg.getStatus() & ImageObserver.ABORT) == 0) {
					int w = pg.getWidth();
					int h = pg.getHeight();
					int pix[] = (int[]) pg.getPixels();
					Rectangle tempRect = new Rectangle();
					for (int j = 0; j < h; j++) {
						for (int i = 0; i < w; i++) {
							// The shift keeps the alpha byte with its sign, so only alpha exactly
							// 0 gives 0 and counts as transparent.
							if ((pix[j * w + i]) >> 24 == 0) {
								if (tempRect.isEmpty()) {
									tempRect.setBounds(i, j, 1, 1);
								} else {
									tempRect.add(i, j);
								}
							} else if (!tempRect.isEmpty()) {
								area.add(new Area(tempRect));
								// An empty size marks the run as closed, so the next transparent
								// pixel starts a new run through setBounds.
								tempRect.setSize(0, 0);
							}
						}
						// Flushing at the end of each row stops a run from wrapping onto the next
						// row.
						if (!tempRect.isEmpty()) {
							area.add(new Area(tempRect));
							tempRect.setSize(0, 0);
						}
					}
				}
				// If the grab aborts, area stays empty and the whole image bounds are returned.
				result = new Area( new Rectangle(0,0, bi.getWidth(), bi.getHeight()));
				result.exclusiveOr(area);
			} catch (Exception e) {
				Debug.debug(e);
				result = null;
			}
		}
		return result;
	}



	public static boolean tranparentImage(String file_name) {
		
		String fileType = file_name != null ? getExtension(file_name) : null;
		// True only for gif, png or svg, ignoring case; a null name or a name without an extension
		// gives false.
		return fileType != null && (fileType.equalsIgnoreCase("gif")
				|| fileType.equalsIgnoreCase("png") || fileType.equalsIgnoreCase("svg"));
	}
	
	public static boolean tranparentImage(File imageFile) {
		return tranparentImage(imageFile.getName());
	}
	
	// Return a rectangle bounding all transparent areas.
	public static Rectangle GetTranparancyBounds(File imageFile, Dimension size) {
		String ext = getExtension(imageFile);
		// Any other extension, or any exception while loading or scaling to size, gives null.
		if(ext != null && (ext.equalsIgnoreCase("gif") || ext.equalsIgnoreCase("png") || ext.equalsIgnoreCase("svg"))) {
			try {
				BufferedImage bi = MemoryManager.getImageLoader().loadImage(imageFile, size);
				bi = Imaging.scaleImage(bi, size);
				return GetTranparancyBounds(bi);
			}
			catch(Exception e) {
				return null;
			}
		}
		else
			return null;
	}
	
	/**
	 * Only fully transparent pixels count. Columns 3 to w-3 extend the x range and rows 3 to h-3
	 * extend the y range, each tested on its own.
	 */
	public static Rectangle GetTranparancyBounds(BufferedImage bi) {
		Rectangle result = null;
		if (bi != null) {
			try {
				PixelGrabber pg = new PixelGrabber(bi, 0, 0, -1, -1, true);
				pg.grabPixels();
				if ((pg.getStatus() & ImageObserver.ABORT) == 0) {
					int w = pg.getWidth();
					int h = pg.getHeight();
					int pix[] = (int[]) pg.getPixels();
					int minX = w;
					int maxX = 0;
					int minY = h;
					int maxY = 0;
					int x, y;
					int size = h * w;
					// heavy-weight operation
					for (int j = 0; j < size; j++) {
						if (pix[j] >> 24 == 0) {
							// The flat index maps to coordinates, so with w of 100, j of 250 gives
							// x 50 and y 2; y falls in the border and is ignored.
							y = j / w;
							x = j % w;
							// we don't mind scaling transparacy outside of 2 pixel edge
							if(x > 2 && x < w - 2) {
								minX = Math.min(minX, x);
								maxX = Math.max(maxX, x);							
							}
							if(y > 2 && y < h - 2) {
							minY = Math.min(minY, y);
							maxY = Math.max(maxY, y);
							}
						}
					}
					// Null when no interior pixel is transparent or when it spans a single row or
					// column. With minX 10 and maxX 20 the width is 11.
					if(minX < maxX && minY < maxY)
						result = new Rectangle(minX, minY, maxX - minX + 1, maxY - minY + 1);
				}
			} catch (Exception e) {
				Debug.debug(e);
				result = null;
			}
		}
		return result;
	}

	
	// Turns pixels with any alpha into white and fully transparent pixels into black.
	public static BufferedImage innerTranparencyToSingleToneImage(BufferedImage src) {
		class SingleToneImageFilter extends RGBImageFilter {
			public SingleToneImageFilter() {}
			public int filterRGB(int x, int y, int rgb) {
		       return (rgb & 0xFF000000 )!= 0 ? Color.WHITE.getRGB() : Color.BLACK.getRGB();		
			}
		};
		RGBImageFilter filter = new SingleToneImageFilter();
		
		// The filter maps every pixel to pure white or pure black, and getOutline then matches
		// black exactly.
		BufferedImage result = BaseImageTransforms.ConvertTo(src, filter);

		return result;
	}
	
	
	public static Area getOutline(BufferedImage src) {
		
		BufferedImage bi = innerTranparencyToSingleToneImage (src);
		
		GeneralPath gp = new GeneralPath();
		boolean cont = false;
		int targetRGB = Color.black.getRGB();
		// Scans column by column. A run of black pixels, which were fully transparent in src,
		// starts with moveTo, and every pixel in the run traces a 1x1 square.
		for (int xx = 0; xx < bi.getWidth(); xx++) {
		// Each column is scanned top to bottom.
		for (int yy = 0; yy < bi.getHeight(); yy++) {
		    if (bi.getRGB(xx, yy) == targetRGB) {
		        if (cont) {
		            gp.lineTo(xx, yy);
		            gp.lineTo(xx, yy+1);
		            gp.lineTo(xx+1, yy+1);
		            gp.lineTo(xx+1, yy);
		            gp.lineTo(xx, yy);
		        } else {
		            gp.moveTo(xx, yy);
		            gp.lineTo(xx, yy+1);
		            gp.lineTo(xx+1, yy+1);
		            gp.lineTo(xx+1, yy);
		            gp.lineTo(xx, yy);
		        }
		        cont = true;
		    } else {
		        cont = false;
		    }
		}
		// cont is reset after each column, so a run never joins pixels across columns.
		cont = false;
		}
		gp.closePath();
		// All squares are drawn with the same winding, so the Area is the union of the 1x1 squares
		// of the pixels that were fully transparent in src.
		return new Area(gp);
	}

	public static  ICC_Profile getDefaultTargetProfile() {
		
		ICC_Profile result = null;
		try {
			// fJavaICC is a static field set when the class loads, before any static method runs,
			// so its later position in the file has no effect. Any failure to read the profile
			// returns null.
			result = ICC_Profile.getInstance(new DebugFile(fJavaICC, "sRGB.pf").getAbsolutePath());
		}
		catch (Exception e) {
			Debug.debug(e);
			result = null;
		}
		
		return result;
	}	
	
	
	public static BufferedImage getRescaledBufferedImage(BufferedImage thumbnail, float scale) throws Exception {

		// Zero or negative scales are rejected. Sizes are truncated, so scale 0.5 on a 3x3 image
		// gives 1x1, and a scale of 0.1 on a 5-pixel side gives 0.
		if (scale <= 0) {
			throw new Exception("Image scale parameter error");
		}
		Dimension dScale = new Dimension(new Float(thumbnail.getWidth()
				* scale).intValue(), new Float(thumbnail.getHeight() * scale)
				.intValue());

		return getRescaledBufferedImage(thumbnail, dScale);
	}

	public static BufferedImage getRescaledBufferedImage(
			BufferedImage thumbnail, Dimension d) throws Exception {

		return Imaging.scaleImage(thumbnail, d);
	}

	public static final int[] getColorAvrages(BufferedImage src) {
		

		// The sample count is (w-1)*(h-1) capped at 50000 and at least 1. A 101x101 image gives
		// 10000 samples, and a 1x1 image gives 1, which also keeps the divisions below from being
		// by zero.
		final int[][] pixels = getRandomPixels(src,
			Math.max(1, Math.min((src.getWidth() - 1) * (src.getHeight() - 1), 50000)));
		
		long[] sums = new long[3];
		sums[0] = 0L;
		sums[1] = 0L;
		sums[2] = 0L;

		for (int i = 0; i < pixels.length; ++i) {
			int[] samples = pixels[i];

			sums[0] += samples[0];
			sums[1] += samples[1];
			sums[2] += samples[2];
		}

		// Sums are kept in long, and integer division truncates each average toward zero.
		int[] result = { (int) (sums[0] / pixels.length),
				(int) (sums[1] / pixels.length),
				(int) (sums[2] / pixels.length) };

		Debug.debug("RGB Avrages = " + result[0] + ", " + result[1] + ", "
				+ result[2] + "  -  Sample: " + pixels.length);

		return result;


	}

	//
	//  Some defined constants and fields
	//

	private static final File kJRE = new DebugFile(System
			.getProperty("java.home"));
	private static final File kJRE_lib = new DebugFile(kJRE, "lib");
	private static final File fJavaICC = new DebugFile(kJRE_lib, "cmm");
	/**
	 * This stride is Integer.MAX_VALUE, a prime. Stepping by it modulo the pixel count visits
	 * every pixel before repeating unless the count is a multiple of it.
	 */
	private static final long kBigPrime = 2147483647L;

	// Pick 100 pixels spread over the image by jumping a fixed large step
	private static final int[][] getRandomPixels(BufferedImage src) {
		return getRandomPixels(src, 100);
	}

	// Pick X pixels spread over the image by jumping a fixed large step
	private static final int[][] getRandomPixels(BufferedImage src,
			int testCount) {
		if (src == null) {
			return (int[][]) null;
		}

		// Steps by a fixed stride modulo the pixel count, in long so width*height cannot overflow
		// int. For a 101x101 image (10201 pixels) the first cursor is 2147483647 % 10201 = 9931,
		// giving x = 33, y = 98.
		WritableRaster raster = src.getRaster();
		int[][] result = new int[testCount][3]; //Stock[[r,g,b], [r,g,b], ...]
		Point[] coords = new Point[testCount];
		Rectangle r = raster.getBounds();

		long cursor = 0;
		// A zero-area raster makes the modulo below divide by zero, so the image must be
		// non-empty.
		long pixel_count = (long) r.width * r.height;

		for (int c = 0; c < testCount; c++) {
			cursor += kBigPrime;
			cursor %= pixel_count;
			int index = (int) cursor;
			int x = index % r.width;
			int y = index / r.width;
			coords[c] = new Point(x, y);
		}

		// Check if Sun's optimized pixel interleaved packaging is available. If
		// so, then use this.
		SampleModel fSampleModel = raster.getSampleModel();
		int bands = fSampleModel.getNumBands();
		// For int rasters with 3 or 4 bands, the first three band samples are taken directly.
		// Every other layout goes through getRGB, which converts each pixel to default sRGB before
		// the channels are split.
		if (raster.getTransferType() == DataBuffer.TYPE_INT
				&& (bands == 3 || bands == 4)) {
			for (int c = 0; c < testCount; c++) {
				Point p = coords[c];
				int[] samples = raster.getPixel(p.x, p.y, (int[]) null);
				result[c] = new int[] { samples[0], samples[1], samples[2] };
			}
		} else {
			for (int c = 0; c < testCount; c++) {
				Point p = coords[c];
				int argb = src.getRGB(p.x, p.y);
				int[] samples = raster.getPixel(p.x, p.y, (int[]) null);
				result[c] = new int[] { (argb >> 16) & 0xff,
						(argb >> 8) & 0xff, (argb >> 0) & 0xff };
			}
		}

		return result;

	}

	/**
	 * Test if this image can be considered a grey or BW image. An image with at most one band
	 * is grey. Otherwise 100 sampled pixels are checked with testRandomBitsForBW().
	 * 
	 * @param src the BufferedImage to check
	 * @return true if image is a grey or BW image. 
	 */
	public static boolean isGrayScaleImage(BufferedImage src) {

		if (src == null) {
			return false;
		}

		WritableRaster raster = src.getRaster();

		// Check if channels exist
		SampleModel fSampleModel = raster.getSampleModel();
		// A single band, or none, is treated as grey without sampling.
		if (fSampleModel.getNumBands() <= 1) {
			Debug.debug("channels");
			return true;
		}

		// Test only 100 sampled pixels.
		final int[][] pixels = getRandomPixels(src);

		// Check to see if the sampled pixels say Black and White
		boolean random_b = testRandomBitsForBW(pixels);
		if (random_b) {
			return true;
		}

		Debug.debug("");
		return false;

	}

	// If any component value differ by a threshold then can't be grey
	private static final boolean testRandomBitsForBW(int[][] pixels) {

		// A pixel of (100,101,102) has a spread of 2 and passes, while (100,100,103) has a spread
		// of 3 and fails the whole image.
		int kThreshold = 2; 
		for (int c = 0; c < pixels.length; c++) {
			int[] samples = pixels[c];
			int red = samples[0];
			int green = samples[1];
			int blue = samples[2];
			int min = Math.min(red, Math.min(green, blue));
			int max = Math.max(red, Math.max(green, blue));
			int diff = (max - min);

			if (diff > kThreshold) {
				return false;
			}
		}

		return true;

	}
	
	public static final BufferedImage convertImage(BufferedImage image){
	    GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment(); 
	    GraphicsDevice gs = ge.getDefaultScreenDevice(); 
	    GraphicsConfiguration gc = gs.getDefaultConfiguration();

	    // Create an image that does not support transparency 
	    int defImageType = gc.createCompatibleImage(100, 100, Transparency.OPAQUE).getType(); 
	    if(defImageType == image.getType())
	    	return image;
	    
	    // Otherwise the pixels are drawn into a new compatible image that keeps the source's
	    // transparency mode.
	    BufferedImage compatible = gc.createCompatibleImage( 
                image.getWidth(), image.getHeight(), 
                image.getTransparency()); 
	    Graphics g = compatible.getGraphics(); 
	    g.drawImage(image, 0, 0, null); 
	    g.dispose();
	    
	    return compatible;
	    
	}

}
