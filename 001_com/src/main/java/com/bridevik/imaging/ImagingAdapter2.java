/*
 * Supplies the shared base for image adapters. Subclasses decode images, read sizes, write JPEG
 * thumbnails and list accepted extensions, while this class adds overloads that fill in defaults
 * (no size limit, quality 85), static size-fitting arithmetic, and several ways to shrink a
 * BufferedImage. Scaling flows from scaleBufferedImage through getFittedRatio or a width ratio
 * into doScaling, which by default hands off to getScaledInstance for repeated bilinear halving.
 * When that runs out of memory it cleans up and retries, then falls back to AWT smooth scaling or
 * returns the unscaled image. Stream input can reach the file-based decoder through a temporary
 * file.
 */
package com.bridevik.imaging;

import com.dordefen.shared.image.MemoryManager;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.io.FileIO;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.Transparency;
import java.awt.color.ICC_Profile;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.AreaAveragingScaleFilter;
import java.awt.image.BufferedImage;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageObserver;
import java.awt.image.VolatileImage;
import java.awt.image.renderable.ParameterBlock;
import java.io.File;
import java.io.InputStream;

import javax.media.jai.InterpolationBilinear;
import javax.media.jai.JAI;
import javax.media.jai.RenderedOp;
import javax.swing.JPanel;

import org.apache.sanselan.Sanselan;

/**
 * Base class for imagingadapters
 */
public abstract class ImagingAdapter2 {
	/**
	 * Method selectors for doScaling. Value 5, the one doScaling(src, scale) passes, has no case
	 * label of its own, so it lands in the default branch and behaves exactly like 6.
	 */
	public static final int kScalingMethodDrawing = 1;
	public static final int kScalingMethodOp = 2;
	public static final int kScalingMethodScalingInstance = 3;
	public static final int kAreaAveragingScaleFilter = 4;
	public static final int kScalingMethodDrawingAHighQuality = 5;
	public static final int kEvenbetterScalingMethodDrawingAHighQuality = 6;
	public static final int kScalingMethodDrawingJAI = 7;
	
	/**
	 * JPEG quality used by every createJPEGThumbnail overload that takes no quality argument.
	 */
	protected final int defaultJPEGEncodingQuality = 85;
	private int	memory_count	=	0;
	private final int kMemoryFlushFrequency	= 5;
	private static final boolean debug = false;
	
	/**
	 * Returns true on every fifth call (the 5th, 10th, 15th and so on) so callers can free memory
	 * periodically; the count belongs to this instance and is never reset.
	 */
	protected boolean reclaimMemory()
	{
		memory_count++;
		if (memory_count%kMemoryFlushFrequency == 0)
		{
			return true;
		}
		else
		{
			return false;
		}

	}
	public String toString() {
		return getName();
	}
	public abstract String getName();
	public abstract Dimension getImageSize(InputStream is, String name) throws Exception;
	public abstract Image getImage(File filename, Dimension desired_size) throws Exception;
	public abstract BufferedImage getBufferedImage(File is, Dimension desired_size) throws Exception;
	/**
	 * Passes a null size, so subclasses receive no requested dimensions.
	 */
	public BufferedImage getBufferedImage(InputStream is, String name) throws Exception {
		return getBufferedImage(is, name, null);
	}
	public abstract BufferedImage getBufferedImage(InputStream is, String name, Dimension desired_size) throws Exception;
	public abstract BufferedImage getBufferedImage(byte[] bytearray, String type_string, Dimension dim) throws Exception;
	
	/**
	 * Copies the stream into a temporary file and decodes it through the file-based
	 * getBufferedImage. The file is created in the relative directory "temp", which must already
	 * exist under the working directory or createTempFile throws. Using the given name as the
	 * suffix keeps its extension, so "photo.png" yields a file ending in "_photo.png" and
	 * extension checks still work. The finally block deletes the file whether decoding succeeds or
	 * throws; a failed delete is only logged.
	 */
	protected final BufferedImage getBufferedImageWritingToTemp(InputStream is, String name, Dimension d) throws Exception {
		File file = null;
		try {
			file = File.createTempFile("tmp_", "_" + name, new File("temp"));
			(new FileIO()).putInputStreamToFile(is, file);
			return getBufferedImage(file, d);
		} finally {
			try {
				if (file != null && file.exists()) file.delete();
			} catch (Exception e) {
				Debug.debug(e);
			}
		}
	}
	
	
	public final BufferedImage getBufferedImage(File filepath) throws Exception {
		return getBufferedImage(filepath, (Dimension) null);
	}
	/**
	 * Builds a square box from the single number, desired_width by desired_width.
	 */
	public final BufferedImage getBufferedImage(File filepath, int desired_width) throws Exception {
		return getBufferedImage(filepath, new Dimension(desired_width, desired_width));
	}

	/**
	 * Makes one thumbnail per destination, pairing dst_filenames[i] with max_dimensions[i] over
	 * the shorter array's length, so extra entries in the longer array are ignored. It stops at
	 * the first failure and returns false, leaving thumbnails already written in place.
	 */
	public boolean createJPEGThumbnail(File src_filename, File[] dst_filenames, Dimension[] max_dimensions, int jpeg_quality) throws Exception {
		int count = Math.min(dst_filenames.length, max_dimensions.length);
		for (int i = 0; i < count; i++) {
			if (!createJPEGThumbnail(src_filename, dst_filenames[i], max_dimensions[i], jpeg_quality)) {
				return false;
			}
		}
		return true;	
	}
	public final boolean createJPEGThumbnail(File src_filename, File[] dst_filenames, Dimension[] max_dimensions) throws Exception {
		return createJPEGThumbnail(src_filename, dst_filenames, max_dimensions, defaultJPEGEncodingQuality);
	}

	public abstract boolean createJPEGThumbnail(File filename, File destination, Dimension max_size, int jpeg_quality) throws Exception;
	public final boolean createJPEGThumbnail(File filename, File destination, Dimension max_size) throws Exception {
		return createJPEGThumbnail(filename, destination, max_size, defaultJPEGEncodingQuality);
	}
	public final boolean createJPEGThumbnail(File filename, File destination) throws Exception {
		// Passes null for max_size; fitInDimensions returns null for null limits, meaning no
		// resize.
		return createJPEGThumbnail(filename, destination, null, defaultJPEGEncodingQuality);
	}
	
	public abstract byte[] createThumbnailAsJPEGByteArray(File filename, Dimension max_size, int jpeg_quality) throws Exception;


	/**
	 * Reports whether Sanselan finds an embedded ICC profile; any exception while reading counts
	 * as no profile.
	 */
	protected static boolean imageHasICC(File file) {
		boolean result = false;
		try {
			ICC_Profile icc = Sanselan.getICCProfile(file);
			result = icc != null;
		} catch (Exception e) {
			result = false;
		}
		
		return result;
	}
	/**
	 * Treats the single limit as a square box, so the longer side is capped at width_limit.
	 */
	protected final static Dimension fitInDimensions(Dimension src, int width_limit) {
		return fitInDimensions(src, new Dimension(width_limit, width_limit));
	}
	/**
	 * Returns the largest size with src's aspect ratio that fits inside limits, or null when
	 * limits is null or src already fits, so null means no resize. The smaller ratio decides which
	 * side touches its limit, and the other side is truncated. Example: src 4000x3000 into
	 * 1000x1000 gives ratios 0.25 and 0.333, so width wins and height becomes 3000*0.25 = 750,
	 * giving 1000x750.
	 */
	public final static Dimension fitInDimensions(Dimension src, Dimension limits) {
		if (limits == null) return null;
		if (src.width <= limits.width && src.height <= limits.height) {        	// if already fit
			return null;
		}
		Dimension result = null;
		double width_ratio = ((double) limits.width) / ((double) src.width);
		double height_ratio = ((double) limits.height) / ((double) src.height);
		if (width_ratio < height_ratio) {		// if the source is wider
			int height = (int) (((double) src.height) * width_ratio);
			result = new Dimension(limits.width, height);
		} else {		// if the source is higher
			int width = (int) (((double) src.width) * height_ratio);
			result = new Dimension(width, limits.height);				
		}
		return result;
	}
	/**
	 *  this function returns fitted ratio=> the factor needed to multiple
	 *      	with the source image size to let them constrained within specific size
	 * @param src
	 * @param limits
	 * @return		--> factor value or NULL if not needed to scaled
	 */
	protected final static Float getFittedRatio(Dimension src, Dimension limits) {
		// Each factor stays 1 unless its side exceeds the limit, and the smaller factor wins, so
		// both sides end within limits. Example: 4000x3000 into 1000x1000 gives 0.25 and 0.333, so
		// 0.25 and a 1000x750 result; a 500x3000 source exceeds only in height, giving 1 and
		// 0.333, so 0.333.
		int	width = src.width;
		int height = src.height;
		Dimension d = limits;
		if (width <= limits.width && height <= limits.height) {        	// if already fit
			return null;
		}
		
		float width_factor = 1.0F;
		float height_factor = 1.0F;
		if (width > d.width) {		// if the source is wider
			width_factor = ((float) d.width) / ((float) width);		// < 1
		}
		if (height > d.height) {		// if the source is higher
			height_factor = ((float) d.height) / ((float) height);	// < 1
		}			
		float factor = Math.min(width_factor, height_factor);
		// either width_factor or height_factor equal 1, or both of them < 1
  		return new Float(factor);
	}
	/**
	 * @param src
	 * @param limits
	 * @return  return the scaled bufferedImage
	 * @throws Exception
	 */
	public static BufferedImage scaleBufferedImage(BufferedImage src, Dimension limits) throws Exception {
		// A null source is reported on standard output and yields null.
		if (src == null) {
			System.out.println("ImagingAdapter.scaleBufferedImage: (NULL, dimensions)");
			return null;
		}
		// Null limits, or a source that already fits (null ratio below), return the same src
		// object rather than a copy.
		if (limits == null) return src;
		int	width = src.getWidth();
		int height = src.getHeight();
		Dimension d = new Dimension(width, height);
		Float ratio_float = getFittedRatio(d, limits );  
		if (ratio_float == null) return src;
		float scale = ratio_float.floatValue();
		return doScaling(src, scale);
	}

	/**
	 * @param src - original image
	 * @return - return the scaled image
	 * @throws Exception
	 */
	public static BufferedImage scaleBufferedImage(BufferedImage src, int desired_width) throws Exception {
		if (src == null) {
			System.out.println("ImagingAdapter.scaleBufferedImage: (NULL, int)");
			return null;
		}
		// Only width is checked: a narrow but very tall image is returned unchanged, and height is
		// scaled by the width's factor. Example: 2000 wide with desired_width 500 gives scale
		// 0.25.
		int img_width = src.getWidth();
		src.getHeight();
		if (img_width <= desired_width) {
			return src;
		}
		float scale = ((float) desired_width) / ((float) img_width);
		return doScaling(src, scale);
	}
	
	private static BufferedImage doScaling(BufferedImage src, float scale) throws Exception
	{
		if (src == null) {
			System.out.println("ImagingAdapter.scaleBufferedImage: (NULL, float)");
			return null;
		}
		// Always passes method 5, which doScaling routes to the default branch and the multi-pass
		// getScaledInstance.
		return doScaling(src, scale, kScalingMethodDrawingAHighQuality);
	}
	
	/**
	 * Picks a scaling algorithm by method and returns the new image, or null if any Exception
	 * occurs; errors such as OutOfMemoryError are not caught here and reach the caller. Target
	 * sizes are truncated, so 1001 pixels at scale 0.5 gives 500.
	 */
	private static BufferedImage	doScaling(BufferedImage src, float scale, int method) throws Exception
	{
		BufferedImage result = null;
		try
		{
			switch(method)
			{
				default:
				case kEvenbetterScalingMethodDrawingAHighQuality:
				{
					// Bilinear with higherQuality true, so getScaledInstance halves repeatedly; it
					// returns src itself if either target side is not smaller than the source's.
					int	target_width = (int) (src.getWidth()*scale);
					int	target_height = (int) (src.getHeight()*scale);
					
					result = ImagingAdapter2.getScaledInstance(src, target_width, target_height, RenderingHints.VALUE_INTERPOLATION_BILINEAR, true);				
					break;
				}
				case kScalingMethodDrawingJAI:
				{
					int	target_width = (int) (src.getWidth()*scale);
					int	target_height = (int) (src.getHeight()*scale);
					
					result = JAISacleImage(src,target_width,target_height);
					break;
				}
				case kScalingMethodDrawing:
				{			
					int width = (int) (src.getWidth()*scale);
					int height = (int) (src.getHeight()*scale);

					// Only TYPE_INT_ARGB sources keep alpha; every other type, including other
					// types with alpha, is drawn into TYPE_INT_RGB.
					boolean preserveAlpha = (src.getType() == BufferedImage.TYPE_INT_ARGB);
					int imageType = preserveAlpha ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB;
					result = new BufferedImage (width, height, imageType);
					Graphics2D g2D = result.createGraphics ();					
					if (preserveAlpha)
					{
						// The Src composite makes drawImage replace destination pixels, alpha
						// included, instead of blending onto them.
						g2D.setComposite (AlphaComposite.Src);
					}					
					// Clears to white first, so on the RGB target any transparent source pixels
					// end up over white.
					g2D.setBackground (Color.white);
					g2D.clearRect(0, 0, width, height);
					RenderingHints hints = new RenderingHints(null);
					hints.put (RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
					hints.put (RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
					hints.put (RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_DISABLE);
					hints.put (RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
					hints.put (RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
					g2D.setRenderingHints (hints);
					g2D.drawImage (src, 0, 0, width, height, null);
					g2D.dispose ();
					break;
				}						
				case kScalingMethodScalingInstance:
				{
					int width = (int) (src.getWidth()*scale);
					int height = (int) (src.getHeight()*scale);

					// AWT's SCALE_SMOOTH instance is copied into a BufferedImage of the source's
					// type; Image2BufferedImage substitutes TYPE_INT_ARGB for TYPE_CUSTOM.
					Image img = src.getScaledInstance(width, height, Image.SCALE_SMOOTH);
					result = ImagingAdapter2.Image2BufferedImage(img, src.getType());
					break;
				}
				case kAreaAveragingScaleFilter:
				{
					int width = (int) (src.getWidth()*scale);
					int height = (int) (src.getHeight()*scale);

					// Area averaging runs through the image producer pipeline, and the result is
					// then copied into a BufferedImage the same way.
					Image smallImage = Toolkit.getDefaultToolkit().createImage(
										new FilteredImageSource(src.getSource(),
										new AreaAveragingScaleFilter(width, height)));
					result = ImagingAdapter2.Image2BufferedImage(smallImage, src.getType());
					break;
				}
				case kScalingMethodOp:
				{
					// Scales both axes by one factor with nearest-neighbour sampling; filtering
					// into a null destination lets the op create a destination image of the scaled
					// size.
					AffineTransform at = AffineTransform.getScaleInstance(scale , scale );

					RenderingHints hints = new RenderingHints(null);
					hints.put (RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
					hints.put (RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
					hints.put (RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_DISABLE);
					hints.put (RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);

					hints.put (RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);

					AffineTransformOp op = new AffineTransformOp(at, hints);
					result = op.filter(src, null);
					// help GC kicks in
					src.flush();
					break;
				}
			}
		}
		catch(Exception e)
		{
			result = null;
			System.out.println(e.getMessage());
		}
		return result;				
	}
	
	/**
	 * Scales through the JAI "scale" operation with separate x and y factors derived from the
	 * target size, zero translation and bilinear interpolation, added in the order scaleX, scaleY,
	 * transX, transY, interpolation; getAsBufferedImage renders the result.
	 */
	public static BufferedImage JAISacleImage(BufferedImage img, 
            int targetWidth,
            int targetHeight) 
	{
		
		float xScale = (float) targetWidth / (float)img.getWidth();
		float yScale = (float) targetHeight / (float)img.getHeight();
		ParameterBlock pb = new ParameterBlock();
		
		pb.addSource(img);
		pb.add(xScale);
		pb.add(yScale);
		pb.add(0.0F);
		pb.add(0.0F);
		pb.add( new InterpolationBilinear() );
		RenderedOp op = JAI.create("scale", pb, null);
		return op.getAsBufferedImage();
}
	
	/**
	 * Starts the out-of-memory retry counter at 1.
	 */
	public static BufferedImage getScaledInstance(BufferedImage img,
                                              int targetWidth,
                                              int targetHeight,
                                              Object hint,
                                              boolean higherQuality) {		
		return getScaledInstance(img, targetWidth, targetHeight, hint, higherQuality, 1);
	}
	/**
	 * Draws img into successively smaller images until it reaches the target size; if either
	 * source side is already within its target, the same img is returned. With higherQuality each
	 * pass halves every side still too large, never going below its target; otherwise one pass
	 * draws straight to the target. Example: 1000x800 to 300x240 passes through 500x400, then
	 * 300x240 (250 and 200 are clamped up), then stops.
	 */
	public static BufferedImage getScaledInstance(BufferedImage img,
            int targetWidth,
            int targetHeight,
            Object hint,
            boolean higherQuality,
            int trial) {
		BufferedImage ret = img;
	    BufferedImage tmp = null;
	    Graphics2D g2 = null;
	    try {
		    if(img.getWidth() <= targetWidth || img.getHeight() <= targetHeight) return img;
		    
		    // Opaque sources use TYPE_INT_RGB and any others TYPE_INT_ARGB, so the result's type
		    // may differ from the source's.
		    int type = (img.getTransparency() == Transparency.OPAQUE) ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB;
		    
		    int w, h;
		    if(higherQuality) {
		        // Use multi-step technique: start with original size, then
		        // scale down in multiple passes with drawImage()
		        // until the target size is reached
		        w = img.getWidth();
		        h = img.getHeight();
		    } else {
		        // Use one-step technique: scale directly from original
		        // size to target size with a single drawImage() call
		        w = targetWidth;
		        h = targetHeight;
		    }
		        
		    do {
		        if(higherQuality && w > targetWidth) {
		            w /= 2;
		            if(w < targetWidth) {
		                w = targetWidth;
		            }
		        }
		            
		        if(higherQuality && h > targetHeight) {
		            h /= 2;
		            if(h < targetHeight) {
		                h = targetHeight;
		            }
		        }
		            
		        tmp = new BufferedImage(w, h, type);
		        g2 = tmp.createGraphics();
		        g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, hint);
		        g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		        g2.drawImage(ret, 0, 0, w, h, null);
		        g2.dispose();
		        // On the first pass this flushes the caller's own img, not a copy.
		        ret.flush();	// helps gc
		        ret = tmp;
		        tmp = null;	// let g2, tmp eligible for gc or Disposer
		    } while (w > targetWidth || h > targetHeight);
		    return ret;
	    } catch (OutOfMemoryError e) {
			// From trial 3, unless a caller passed a trial above 1000, which rethrows the error,
			// it tries AWT smooth scaling via doScaling with the width ratio. If that throws
			// anything, the unscaled img is returned; doScaling can also return null after
			// catching an Exception.
			if (trial > 2) {
				Debug.debug("OOM in image scaling. Trial #" + trial);
				Debug.debug("Target width: " + targetWidth + "    target height: " + targetHeight);
				Debug.debug("Source width: " + img.getWidth() + "    Source height: " + img.getHeight());
				MemoryManager.cleanSomeMemory();
				if (g2 != null)
					g2.dispose();
				if (tmp != null)
					tmp.flush();	// helps gc
				ret = null;
				tmp = null;	// let g2, tmp eligible for gc or Disposer
				Debug.TempMemoryStatus2("gc");
				Debug.brief_pause();
				
				if (trial > 1000) {
					Debug.debug("Throwing exception: " + e.getMessage());
					throw e;
				} else {
					Debug.debug("final trial - go alternative way !!!!!!!!!");
					
					MemoryManager.cleanSomeMemory();
					if (g2 != null)
						g2.dispose();
					if (tmp != null)
						tmp.flush();	// helps gc
					ret = null;
					tmp = null;	// let g2, tmp eligible for gc or Disposer
					Debug.TempMemoryStatus2("gc");					
					try
					{
						Debug.debug("Try high quality slow performance scaling !!!");
						return doScaling(img, 
								(float)targetWidth / (float)img.getWidth(), 
								ImagingAdapter2.kScalingMethodScalingInstance);
					}
					catch (Throwable em)
					{						
						Debug.debug("OutOfMemoryError: OOOm Error in last trail: retun original");
						return img;	// there is no scaling -- have to return the original
					}
				}
			} else {
				Debug.debug("OOM in image scaling. Trial #" + trial);
				Debug.debug("Target width: " + targetWidth + "    target height: " + targetHeight);
				Debug.debug("Source width: " + img.getWidth() + "    Source height: " + img.getHeight());
				
				Debug.TempMemoryStatus2("At OOM, before cleant (with one gc)");
				Debug.brief_pause();
				
				if (g2 != null)
					g2.dispose();
				if (tmp != null)
					tmp.flush();	// helps gc
				g2 = null;
				ret = null;
				tmp = null;	// let g2, tmp eligible for gc or Disposer
				
				MemoryManager.cleanSomeMemory();
				
				Debug.TempMemoryStatus2("gc");
				return getScaledInstance(img, targetWidth, targetHeight, hint, higherQuality, trial + 1);
			}
	   }
	}
	
	/**
	 * Uses the same halving scheme as getScaledInstance, but the intermediates are VolatileImages
	 * created from a fresh JPanel, and the last one is copied into a BufferedImage. It likewise
	 * returns img unchanged when either side already fits.
	 */
	public static BufferedImage getScaledInstanceVolitale(BufferedImage img,
            int targetWidth,
            int targetHeight,
            Object hint,
            boolean higherQuality) {
		if (img.getWidth() <= targetWidth || img.getHeight() <= targetHeight)
			return img;
		BufferedImage ret = img;
		VolatileImage ret1 = null;
		
		VolatileImage tmp = null;
		Graphics2D g2 = null;
		int type = (img.getTransparency() == Transparency.OPAQUE) ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB;
		
		int w, h;
		if(higherQuality) {
			// Use multi-step technique: start with original size, then
			// scale down in multiple passes with drawImage()
			// until the target size is reached
			w = img.getWidth();
			h = img.getHeight();
		} else {
			// Use one-step technique: scale directly from original
			// size to target size with a single drawImage() call
			w = targetWidth;
			h = targetHeight;
		}
		
		Component c = new JPanel();
		do {
			if(higherQuality && w > targetWidth) {
				w /= 2;
				if(w < targetWidth) {
					w = targetWidth;
				}
			}
			
			if(higherQuality && h > targetHeight) {
				h /= 2;
				if(h < targetHeight) {
					h = targetHeight;
				}
			}
			
			tmp = c.createVolatileImage(w, h);
			if (tmp == null) {
				// createVolatileImage may return null for a component that is not displayable, so
				// the default screen configuration is used instead; that needs a non-headless
				// graphics environment.
				tmp = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration().createCompatibleVolatileImage(w, h);
			}
			g2 = tmp.createGraphics();
			g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, hint);
			g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
			// The first pass reads from the source BufferedImage, and later passes read from the
			// previous volatile image.
			g2.drawImage(ret1 != null ? ret1 : ret, 0, 0, w, h, null);
			g2.dispose();
			ret1 = tmp;
		} while (w > targetWidth || h > targetHeight);
		if (ret1 !=  null) {
			// a custom-typed source cannot be used to construct a BufferedImage
			int resultType = ret.getType() == BufferedImage.TYPE_CUSTOM ? type : ret.getType();
			ret = new BufferedImage(ret1.getWidth(), ret1.getHeight(), resultType);
	        g2 = ret.createGraphics();
	        g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, hint);
	        g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
	        g2.drawImage(ret1, 0, 0, ret1.getWidth(), ret1.getHeight(), null);
	        g2.dispose();
		}
		return ret;
	}
	
	private static int compatibaleType = 0;
    private static GraphicsConfiguration gc = null;
    private static RenderingHints  renderingHints = null;
    
    /**
     * Compares widths only. A null a counts as larger than anything, and a null b with a non-null
     * a counts as smaller, so null sizes sort first.
     */
    private static final boolean dimensionLargerThanDimension(Dimension a, Dimension b) {
    	if (a == null) return true;
    	if (b == null) return false;
    	return(a.width >= b.width);
	}
    /**
     * Sorts both arrays in place by decreasing width with a selection sort over the first
     * min(lengths) entries, moving each file together with its size. Example: widths 200, 800,
     * null become null, 800, 200, because a null size, which fitInDimensions treats as no limit,
     * ranks above all.
     */
    public final static void sortOutputInfoInDecreasingOrder(File[] filenames, Dimension[] sizes) {
       int count = Math.min(filenames.length, sizes.length);
    	for (int i = 0; i < count; i++) {
    		int max = i;
    		Dimension max_size = sizes[i];
    		for (int j = i + 1; j < count; j++) {
    			Dimension size = sizes[j];
    			if (dimensionLargerThanDimension(max_size, size)) {
    				// do nothing as already ordered
    			} else {
    				max = j;
    				max_size = size;

    			}
    		}
    		if (i != max) {	// switch 'max' and i_th data
    			File maxFilename = filenames[max];
				sizes[max] = sizes[i];
				filenames[max] = filenames[i];
				sizes[i] = max_size;
				filenames[i] = maxFilename;
    		}
    	}

	}
	
    protected final String getExtension(File f) {
        return getExtension(f.getName());
    }

    /**
     * Returns the lowercased text after the last dot, or null when there is none: "Photo.JPG"
     * gives "jpg" and "a.tar.gz" gives "gz".
     */
    protected final static String getExtension(String name) {
        int index = name.lastIndexOf('.');
        if (index < 0) return null;
        String ext = name.substring(index+1);
        return ext.toLowerCase();
    }
   
    public final boolean acceptFileType(File f) {
        String ext = getExtension(f);
        if (ext == null) return false;
        return acceptFileType(ext);
    }
    /**
     * Matches exactly and case-sensitively against getFiletypes, so entries must be lowercase to
     * match the extensions that acceptFileType(File) derives.
     */
    public final boolean acceptFileType(String extension) {
    	if (extension == null) return false;
        String[] filetypes = getFiletypes();
        for (int i = 0; i < filetypes.length; i++) {
            if (filetypes[i].compareTo(extension) == 0) return true;
        }
        return false;
    }

    protected abstract String[] getFiletypes();

    
    /**
     * Copies any Image into a new BufferedImage of targetType, using TYPE_INT_ARGB for
     * TYPE_CUSTOM, which the constructor rejects. The image's size must already be known: getWidth
     * and getHeight return -1 while it is unknown, and the constructor rejects that too.
     */
    public static BufferedImage Image2BufferedImage(Image im, 
    							int targetType) {
    	ImageObserver observer = new JPanel();
    	// create the buffered image
    	BufferedImage bi = new BufferedImage(im.getWidth(observer), im.getHeight(observer),
    							targetType == BufferedImage.TYPE_CUSTOM ? BufferedImage.TYPE_INT_ARGB : targetType);
    	// get Graphics 2D for the new image
    	Graphics2D g2d = bi.createGraphics();
	
    	// draw the image
    	g2d.drawImage(im, 0, 0, observer);
    	return(bi);
    }
    /**
     * Defaults to TYPE_INT_RGB, so any alpha in the source is not kept.
     */
    public static BufferedImage Image2BufferedImage(Image im) {
    		return Image2BufferedImage(im, BufferedImage.TYPE_INT_RGB);
    }
}
