package com.bridevik.utils.imaging;

import com.dordefen.shared.image.LoaderNotifier;
import com.dordefen.shared.image.MemoryManager;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.MyGeometry;
import com.bridevik.Messages;
import com.bridevik.imaging.BufferedImageConsumer;
import com.bridevik.imaging.ImageUtils3;
import com.bridevik.imaging.Imaging;
import com.bridevik.laf.BrideVikLookAndFeel;
import com.bridevik.utils.imaging.ImageOps.BrightnessContrastOp;
import com.bridevik.utils.imaging.ImageOps.DLImageFilter;
import com.bridevik.utils.imaging.ImageOps.ImageColorOpsVector;
import com.bridevik.utils.imaging.ImageOps.InverseImageFilter;
import com.bridevik.utils.imaging.ImageOps.perfectlyclear.PerfectlyClearParamBlock;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.color.ICC_Profile;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ColorModel;
import java.awt.image.ConvolveOp;
import java.awt.image.DataBuffer;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageProducer;
import java.awt.image.IndexColorModel;
import java.awt.image.Kernel;
import java.awt.image.LookupOp;
import java.awt.image.RGBImageFilter;
import java.awt.image.ShortLookupTable;
import java.awt.image.WritableRaster;
import java.io.File;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.UIManager;

/**
 * Utility class with basic image transforms.
 */
@SuppressWarnings("all")
public abstract class BaseImageTransforms {

	/**
	 * Creates a transparent shadow around the image
	 * 
	 * @param resizeToBoudingBoxSize
	 * @param tnFile
	 * @param leaveLeftMargins
	 * @param leaveTopMargins
	 * @param shadowSize
	 * @param shadowDarkPartOpacity
	 * @param notifier
	 * @return
	 * @throws Throwable
	 */
	public static BufferedImage getShadowedImage(int resizeToBoudingBoxSize,
			File tnFile, int leaveLeftMargins, int leaveTopMargins,
			int shadowSize, float shadowDarkPartOpacity,
			LoaderNotifier notifier) throws Throwable {
		if (tnFile.exists()) {

			// work with small thumbnails to reduce the time.
			final Dimension imageSize = Imaging.getImageSize(tnFile);
			// The height becomes the box size and the width keeps the aspect ratio. For example,
			// 3000x2000 with 200 gives 300x200.
			final Dimension size = new Dimension(imageSize.width
					* resizeToBoudingBoxSize / imageSize.height,
					resizeToBoudingBoxSize);
			// This requires the installed look and feel to be BrideVikLookAndFeel; otherwise the
			// cast throws ClassCastException.
			return ((BrideVikLookAndFeel) UIManager.getLookAndFeel())
					.getShadowedImage(resizeToBoudingBoxSize, MemoryManager
							.getImageLoader().loadImage(tnFile, size, notifier),
							leaveLeftMargins, leaveTopMargins, shadowSize,
							shadowDarkPartOpacity);
		} else {
			// A missing file gives null rather than an exception.
			return null;
		}
	}

	/**
	 * convert to reverse color image using RGBImageFilter op
	 * 
	 * @param src
	 * @see #ConvertTo(BufferedImage, RGBImageFilter)
	 */
	public static final BufferedImage inverseImage(BufferedImage src) {

		final InverseImageFilter filter = new InverseImageFilter();

		return (ConvertTo(src, filter));

	}

	/*
	 * convert to color image using DLImageFilter operations; returns the
	 * source image if no filter exists for the type
	 */
	public static final BufferedImage DoColorFilter(BufferedImage src, int filterType) {

		final DLImageFilter filter = DLImageFilter.CreateFilter(filterType);
		// An unknown filter type returns src itself.
		return filter == null ? src : ConvertTo(src, filter);

	}

	/**
	 * Gamma correction
	 * 
	 * @param srcImage
	 * @param gamma
	 * @param target
	 * @return
	 */
	public static BufferedImage GammaCorrect(BufferedImage srcImage, int gamma,
			int target) {

		// Indexed images are redrawn as TYPE_INT_RGB first; other images pass through unchanged.
		srcImage = convertToSampledColorModel(srcImage);
		// Both arguments are percentages, so 220 means 2.2.
		return BrightnessContrastOp.CorrectImage(srcImage, gamma / 100.0d,
				target / 100.0d);
	}

	/* cached ICC profile descriptions */
	protected static final Map fICCMap = new Hashtable();

	/**
	 * Scale image
	 * 
	 * @param image
	 *            Image object
	 * @param scaleFactor
	 *            between 0 and 1f
	 * @return
	 */
	public static final BufferedImage ScaleImage(BufferedImage image,
			final float scaleFactor) {
		// The sizes truncate, so 101x75 at 0.5 becomes 50x37.
		Dimension size = new Dimension((int) (image.getWidth() * scaleFactor),
				(int) (image.getHeight() * scaleFactor));
		return ScaleImage(image, size);
	}

	/**
	 * scale image wrapper
	 * 
	 * @param image
	 *            Image object
	 * @param size
	 *            expetcted size
	 * @return
	 */
	public static final BufferedImage ScaleImage(BufferedImage image,
			final Dimension size) {
		BufferedImage result = image;
		try {
			// Exceptions fall back to the original image. OutOfMemoryError is not caught here and
			// reaches the caller.
			result = Imaging.scaleImage(image, size);
		} catch (Exception e) {
			result = image;
		}
		return result;
	}

	/**
	 * scale image wrapper
	 * 
	 * @param image
	 *            Image object
	 * @param wantedWidth
	 * @param scaleType
	 *            ignoerd
	 * @return
	 */

	public static final BufferedImage ScaleImage(BufferedImage image,
			int wantedWidth, int scaleType) {
		BufferedImage result = image;

		try {
			result = Imaging.scaleImage(image, wantedWidth);
		} catch (OutOfMemoryError e) {
			Debug
					.debug("Non fatal OutOfMemoryError in BaseImageTransforms.ScaleImage");
			MemoryManager.cleanSomeMemory();

			result = image;
		} catch (Exception e) {
			result = image;
		}
		return result;
	}

	public static final BufferedImage ScaleImage(BufferedImage image,
			int wantedDPI, Dimension screenSize) {
		// Screen size is taken at 72 per inch. For example, 800x600 at 96 DPI gives 1066x800 after
		// integer division.
		Dimension scaledSize = new Dimension(screenSize.width * wantedDPI / 72,
				screenSize.height * wantedDPI / 72);
		return ScaleImage(image, scaledSize);
	}

	/**
	 * Creates an image compatible with the default screen device
	 * 
	 * @param width
	 * @param height
	 * @return
	 */
	public static BufferedImage createImage(int width, int height) {
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		GraphicsDevice gs = ge.getDefaultScreenDevice();
		GraphicsConfiguration gc = gs.getDefaultConfiguration();
		return gc.createCompatibleImage(width, height);
	}

	/** Rotate an image by degree (multiples of 90 only)
	 *
	 * @param image
	 * @param rotationDegree
	 * @return
	 */
	public static final BufferedImage RotateImage(BufferedImage image,
			int rotationDegree) {
		BufferedImage result;

		// This normalizes the angle into 0..359, so -90 becomes 270 and 450 becomes 90. Angles
		// that are not multiples of 90 return the original instance.
		while (rotationDegree < 0)
			rotationDegree += 360;
		rotationDegree %= 360;
		AffineTransform tx = new AffineTransform();

		int imageType;
		// The BufferedImage constructor rejects TYPE_CUSTOM, so ARGB is used instead.
		if (image.getType() == BufferedImage.TYPE_CUSTOM)
			imageType = BufferedImage.TYPE_INT_ARGB; // we must have IMAGE
		// TYPE!
		else
			imageType = image.getType();

		switch (rotationDegree) {
		case 90:
			result = new BufferedImage(image.getHeight(), image.getWidth(),
					imageType);
			// Rotating about the origin moves the content to negative coordinates. Each
			// translation shifts it back into the new canvas.
			tx.translate(result.getWidth(), 0);
			tx.rotate(MyGeometry.Degree2Radian(90));
			break;
		case 180:
			result = new BufferedImage(image.getWidth(), image.getHeight(),
					imageType);
			tx.translate(result.getWidth(), result.getHeight());
			tx.rotate(MyGeometry.Degree2Radian(180));
			break;
		case 270:
			result = new BufferedImage(image.getHeight(), image.getWidth(),
					imageType);
			tx.translate(0, result.getHeight());
			tx.rotate(MyGeometry.Degree2Radian(270));
			break;
		default: // do nothing
			return image;
		}
		Graphics2D g2D = result.createGraphics();
		g2D.setColor(Color.white);
		g2D.drawImage(image, tx, null);
		g2D.dispose();

		return result;
	}

	public static final BufferedImage ConvertTo(BufferedImage src,
			RGBImageFilter filter) {
		// The result keeps the color model of the source.
		return ConvertTo(src, filter, src.getColorModel());
	}

	/**
	 * general conversion op
	 * 
	 * @param src
	 * @param filter
	 * @param colorModel
	 * @return
	 */
	public static final BufferedImage ConvertTo(BufferedImage src,
			RGBImageFilter filter, ColorModel colorModel) {

		// On any failure the original instance is returned.
		BufferedImage result = src;
		try {
			result = createBufferedImage(new FilteredImageSource(src
					.getSource(), filter), src, colorModel);
		} catch (OutOfMemoryError e) {
			Debug
					.debug("Non fatal OutOfMemoryError in BaseImageTransforms.ConvertTo");
			MemoryManager.cleanSomeMemory();
			result = src;
		} catch (Exception e) {
			Debug.debug("ImageTransforms ConvertTo", e);
			result = src;
		}
		return (result);
	}

	/**
	 * blur image
	 * 
	 * @param bi
	 *            input image
	 * @return result image
	 */
	public static BufferedImage blurImage(BufferedImage bi) {

		// This is a 4x4 box kernel whose weights sum to 1. EDGE_NO_OP leaves the border pixels
		// unfiltered.
		float[] matrix = new float[16];
		for (int i = 0; i < 16; i++)
			matrix[i] = 1.0f / 16.0f;
		Kernel kernel = new Kernel(4, 4, matrix);
		return SharpenImage(bi, kernel, ConvolveOp.EDGE_NO_OP);

	}

	/**
	 * Sharpen image
	 * 
	 * @param bi
	 *            image
	 * @param sharpLevel
	 *            level of sharpness - something around 0-10
	 * @return sharpened working image
	 */
	public static BufferedImage SharpenImage(BufferedImage bi, int sharpLevel,
			boolean isLargeThumbnail, boolean autoAgjust) {
		int actualLevel = sharpLevel;
		// When adjusting, small thumbnails get half the level, so 10 becomes 5.
		if (autoAgjust)
			if (!isLargeThumbnail)
				actualLevel = sharpLevel >>> 1;
		float c = 0.0f;
		float b = (float) actualLevel / (float) -50;
		// The centre weight is 1 plus four times the negated side weight, so the kernel sums to 1
		// and overall brightness is kept. For example, level 10 gives sides -0.2 and centre 1.8.
		float a = b * -4f + c * -4f + 1f;
		float[] elements = { c, b, c, b, a, b, c, b, c };
		Kernel kernel = new Kernel(3, 3, elements);

		return SharpenImage(bi, kernel, ConvolveOp.EDGE_NO_OP);

	}

	/**
	 * Sharpen image with a level derived from the image size
	 * 
	 * @param bi
	 * @param aggresivnes
	 *            - 1, 2, 3 - Least, Normal, Highest
	 * @return
	 */
	public static BufferedImage sharpenImage(BufferedImage bi, int aggresivnes) {

		float[] aggr = { 0.6f, 1.2f, 2f };
		// The level grows with the longer side. For example, 1500 px at aggressiveness 2 gives (4
		// + 10) * 1.2 = 16.8, which truncates to 16. Values of aggresivnes outside 1..3 throw
		// ArrayIndexOutOfBoundsException, which is not caught.
		int sharpLevel = (int) ((4 + Math.max(bi.getHeight(), bi
				.getWidth()) / 150f) * aggr[aggresivnes - 1]);
		float c = 0.0f;
		float b = (float) sharpLevel / (float) -50;
		float a = b * -4f + c * -4f + 1f;
		float[] elements = { c, b, c, b, a, b, c, b, c };
		Kernel kernel = new Kernel(3, 3, elements);

		return SharpenImage(bi, kernel, ConvolveOp.EDGE_NO_OP);

	}

	/**
	 * Apply a convolution kernel to the image
	 * 
	 * @param bi
	 *            image
	 * @param kernel
	 *            convolution kernel
	 * @param edgeOp
	 *            ConvolveOp edge condition
	 * @return sharpened working image
	 */
	public static BufferedImage SharpenImage(BufferedImage bi, Kernel kernel,
			int edgeOp) {
		BufferedImage result = bi;
		try {
			// A null kernel returns the input unchanged.
			if (kernel != null) {
				RenderingHints rh = new RenderingHints(
						RenderingHints.KEY_COLOR_RENDERING,
						RenderingHints.VALUE_COLOR_RENDER_QUALITY);
				BufferedImageOp op = new ConvolveOp(kernel, edgeOp, rh);
				result = op.filter(bi, null);
			}
		} catch (OutOfMemoryError e) {
			Debug
					.debug("Non fatal OutOfMemoryError inSharpenImage.SharpenImage");
			MemoryManager.cleanSomeMemory();
		} catch (Exception e) {
			result = bi;
		}
		return result;
	}

	/**
	 * When src is already TYPE_INT_RGB, this returns src itself, not a copy.
	 */
	public static final BufferedImage DuplicateImage(BufferedImage src) {
		return ConvertToRGB(src);
	}

	public static final BufferedImage ConvertToRGB(BufferedImage src) {
		return (ConvertToImageType(src, BufferedImage.TYPE_INT_RGB));
	}

	/**
	 * Convert an image to the given image type
	 * 
	 * @param src
	 *            Image object
	 * @param imageType
	 *            wanted type; negative for a screen compatible image
	 * @return new image object or same image if it already has the type
	 */

	public static final BufferedImage ConvertToImageType(BufferedImage src,
			int imageType) {
		return ConvertToImageType(src, imageType, 0);
	}

	public static final BufferedImage ConvertToImageType(BufferedImage src,
			int imageType, int trial) {
		BufferedImage newImage = src;
		// An image already of the wanted type is returned as the same instance, not a copy.
		if (src.getType() != imageType) {

			Graphics2D g2D = null;
			try {
				// A negative type asks for an image compatible with the default screen.
				if (imageType < 0) 
					newImage = createImage(src.getWidth(), src.getHeight());
				else
					newImage = new BufferedImage(src.getWidth(), src
						.getHeight(), imageType);

				g2D = newImage.createGraphics();
				g2D.drawImage(src, new AffineTransform(), null);
				g2D.dispose();
				g2D = null;
			} catch (OutOfMemoryError e) {
				Debug.TempMemoryStatus2("OOM is ConvertToImageType. Clean memeory.");
				newImage = src;

				// Up to five attempts are made in all (trial 0 to 4), each after freeing memory.
				// After the last one the source image is returned unchanged.
				if (trial < 4) {
					if (g2D != null)
						g2D.dispose();
					newImage = src;

					MemoryManager.cleanSomeMemory();
					MemoryManager.cleanSomeMemory();						
					Debug.TempMemoryStatus2("OOM is ConvertToImageType. Will try again.");
					newImage = ConvertToImageType(src, imageType, trial + 1);
					Debug.debug("ConvertToImageType: recovered succsesfuly");
				} else {
					Debug.debug("ConvertToImageType: failed to recover");
				}
			}

			if (g2D != null)
				g2D.dispose();

		}
		return newImage;
	}

	/**
	 * Reduce red eye effect
	 * 
	 * @param src
	 * @return
	 */
	public static final BufferedImage redEyeReduction(BufferedImage src) {
		ImageColorOpsVector ops = new ImageColorOpsVector();
		ImageColorOpsVector.setImageRedEyeReduction(true, ops);
		return (ops.CorrectImage(src));
	}

	/**
	 * Enhance image
	 * 
	 * @param src
	 * @return
	 */
	public static final BufferedImage enhanceImage(BufferedImage src,
			PerfectlyClearParamBlock params) {
		ImageColorOpsVector ops = new ImageColorOpsVector();
		ImageColorOpsVector.setImageEnhancment(1, ops, params);
		return (ops.CorrectImage(src));
	}

	/**
	 * crop image only
	 * 
	 * @param src
	 * @param crop_rect
	 *            - crop rectangle
	 * @return new image cropped
	 */
	public static final BufferedImage CropImage(BufferedImage src,
			Rectangle crop_rect) {
		return CropImage(src, crop_rect, true);
	}

	/**
	 * crop image only
	 * 
	 * @param src
	 * @param crop_rect
	 *            - crop rectangle
	 * @param fill
	 *            - fill the background with white first
	 * @return new image cropped
	 */
	public static final BufferedImage CropImage(BufferedImage src,
			Rectangle crop_rect, boolean fill) {
		BufferedImage result;
		// A null input or an empty rectangle yields null rather than an exception.
		if (src == null || crop_rect == null || crop_rect.width < 1
				|| crop_rect.height < 1) 	
			result = null;
		else {
			// The BufferedImage constructor rejects TYPE_CUSTOM, so ARGB is used instead.
			int imageType = src.getType() == BufferedImage.TYPE_CUSTOM ? BufferedImage.TYPE_INT_ARGB
					: src.getType();
			result = new BufferedImage(crop_rect.width, crop_rect.height, imageType);
			Graphics2D g2D = result.createGraphics();
			if (fill) {
				g2D.setColor(Color.white);
				g2D.fillRect(0, 0, result.getWidth(), result.getHeight());
			}
			// Drawing at the negated crop origin puts that corner at 0,0. Any area outside the
			// source stays white when filled.
			g2D.drawImage(src, -crop_rect.x, -crop_rect.y, src.getWidth(), src
					.getHeight(), null);
			g2D.dispose();
		}
		return result;
	}

	/**
	 * access method of cached icc
	 * 
	 * @param icc
	 * @param name
	 */
	public static void setICCProfileDescription(ICC_Profile icc, String name) {
		// Hashtable rejects null keys and values, so a null profile or name throws
		// NullPointerException.
		fICCMap.put(icc, name);
	}

	/**
	 * auto color balance. bad method bad results
	 * 
	 * @param srcImage
	 * @return
	 * @see com.bridevik.utils.imaging.ImageOps.perfectlyclear
	 */
	public static BufferedImage AutoColorBalance(BufferedImage srcImage) {
		BufferedImage result = srcImage;
		try {
			int[] avrages = ImageUtils.getColorAvrages(srcImage);
			// Green (index 1) is the reference. The balance runs only when it differs from red or
			// blue by more than 2. A zero red or blue average makes the integer division throw,
			// which is caught, and the source is returned.
			if (avrages[1] > avrages[0] + 2 || avrages[1] < avrages[0] - 2
					|| avrages[1] > avrages[2] + 2
					|| avrages[1] < avrages[2] - 2) {
				short[][] balance = new short[3][256];
				for (int i = 0; i < 256; i++) {
					// Red and blue are scaled by the ratio of green to their own average and
					// capped at 255. For example, averages 100/120/150 map red 200 to 240 and blue
					// 200 to 160.
					balance[0][i] = (short) Math.min(i * avrages[1]
							/ avrages[0], 255);
					balance[1][i] = (short) i;
					balance[2][i] = (short) Math.min(i * avrages[1]
							/ avrages[2], 255);
				}

				BufferedImageOp invertOp = new LookupOp(new ShortLookupTable(0,
						balance), null);
				result = invertOp.filter(srcImage, null);
			}

		} catch (OutOfMemoryError e) {
			Debug
					.debug("Non fatal OutOfMemoryError in BaseImageTransforms.AutoColorBalance");
			MemoryManager.cleanSomeMemory();
			result = srcImage;
		} catch (Exception e) {
			Debug.debug("Imagetransforms AutoColorBalance", e);
			result = srcImage;
		}

		return (result);
	}

	static boolean kUseAdobeGammaMethod = true;

	/**
	 * get gamma corrected color index
	 * 
	 * @param val
	 * @param curentGamma
	 * @param targetGamma
	 * @return corrected index
	 */
	public static int GammaCorrect(int val, double curentGamma,
			double targetGamma) {
		int result;
		// At or below 32 a straight line replaces the power curve. Its slope is set so that val 32
		// gives the same result as the curve at 32, so the two segments meet there. For example,
		// with a gamma ratio of 2 the curve gives round(255 * 0.12549^2) = 4, the slope is 4/32 =
		// 0.125, and val 16 maps to 2.
		if (kUseAdobeGammaMethod && val <= 32) {
			final double adobeStart = 0.12549019607843137d; // 0x20 / 255.0d
			double slope = Math.round(255 * Math.pow(adobeStart, curentGamma
					/ targetGamma))
					/ (double) 0x20;

			result = (int) (val * slope); // mul instead div
		} else {
			// This is out = 255 * (val/255)^(curentGamma/targetGamma). For example, val 128 with a
			// ratio of 2 gives 64.
			result = (int) Math.round(255
					* Math.pow((double) val / 255.d, curentGamma / targetGamma));
		}
		return result;
	}

	/**
	 * get gamma corrected color
	 * 
	 * @param cval
	 * @param curentGamma
	 * @param targetGamma
	 * @return corrected color
	 */
	public static Color GammaCorrect(Color cval, double curentGamma,
			double targetGamma) {
		// Each channel is corrected separately. The new Color is opaque, so alpha is dropped.
		return new Color(GammaCorrect(cval.getRed(), curentGamma, targetGamma),
				GammaCorrect(cval.getGreen(), curentGamma, targetGamma),
				GammaCorrect(cval.getBlue(), curentGamma, targetGamma));
	}

	/**
	 * Image normalization - create rgb image
	 * 
	 * @param bi
	 * @return
	 */
	protected static BufferedImage normalizeImage(BufferedImage bi) {
		// TYPE_INT_RGB has no alpha, so any transparency is lost.
		BufferedImage result = new BufferedImage(bi.getWidth(), bi.getHeight(),
				BufferedImage.TYPE_INT_RGB);
		Graphics2D g2D = result.createGraphics();
		g2D.drawImage(bi, 0, 0, null);
		g2D.dispose();
		return result;
	}

	/* indexed color images are converted to rgb, others are returned as is */
	protected static BufferedImage convertToSampledColorModel(BufferedImage bi) {
		ColorModel cm = bi.getColorModel();
		if (cm instanceof IndexColorModel) {

			return normalizeImage(bi);
		} else {
			return bi;
		}
	}

	/**
	 * Get String descriptor to the icc
	 * 
	 * @param icc
	 * @return
	 */
	protected static String getICCProfileDescription(ICC_Profile icc) {
		String result = (String) fICCMap.get(icc);

		if (result != null) {

			return result;
		} else {
			Object[] params = { icc.toString() };
			// An unknown profile falls back to a localized message built from its toString.
			return Messages.getString("BaseImageTransforms.unknownProfile",
					params);//$NON-NLS-1$
		}
	}

	/**
	 * Create buffered image
	 * 
	 * @param prod
	 *            image producer
	 * @param src
	 *            - source image properties
	 * @param colorModel
	 *            - color model
	 * @return processed image
	 * @see BufferedImageConsumer
	 */
	public static final BufferedImage createBufferedImage(ImageProducer prod,
			BufferedImage src, ColorModel colorModel) {
		BufferedImageConsumer bic = new BufferedImageConsumer();

		// The color model is set before production starts, so the consumer builds the image in
		// that model.
		bic.setColorModel(colorModel);
		// The image is read as soon as startProduction returns, so the producer must have
		// delivered every pixel by then.
		prod.startProduction(bic);
		return bic.getImage();
	}

	/* uses new BufferedImage(width, height, BufferedImage.TYPE_BYTE_GRAY) */
	public static final BufferedImage createBufferedImageGrayscale(byte[] src,
			Dimension d) {
		int size = d.width * d.height;
		BufferedImage result = new BufferedImage(d.width, d.height,
				BufferedImage.TYPE_BYTE_GRAY);
		WritableRaster raster = result.getRaster();
		// Raw bytes can be written only when the raster holds one byte per pixel. src must supply
		// width * height gray bytes in row order. Otherwise the result is null.
		boolean use_raster = raster.getTransferType() == DataBuffer.TYPE_BYTE
				&& 1 == raster.getNumDataElements();

		// create bufferedimage
		if (use_raster) {
			raster.setDataElements(0, 0, d.width, d.height, src);
		} else
			result = null;

		return result;
	}

	public static final BufferedImage createBufferedImageBMP_obsolete(
			byte[] src, Dimension d) {
		int size = d.width * d.height;
		// Header fields are little-endian. The pixel data offset is at 0x0a, and the info header
		// starts after the 14-byte file header.
		int bmp_offset = intelInt(src, 0x0a);
		int bmp_filesize = intelInt(src, 0x02);
		int header2_offset = 14;
		int bmp_header_size = intelInt(src, header2_offset + 0x00);
		int bmp_width = intelInt(src, header2_offset + 0x04);
		int bmp_height = intelInt(src, header2_offset + 0x08);
		int bmp_planes = intelShort(src, header2_offset + 0x0c);
		int bmp_bits = intelShort(src, header2_offset + 0x0e);
		int bmp_compression = intelInt(src, header2_offset + 0x10);

		int bmp_imagesize = intelInt(src, header2_offset + 0x14);
		int bmp_xresolution = intelInt(src, header2_offset + 0x18);
		int bmp_yresolution = intelInt(src, header2_offset + 0x1c);
		int bmp_ncolours = intelInt(src, header2_offset + 0x20);
		int bmp_importantcolours = intelInt(src, header2_offset + 0x24);

		System.out.println("createBufferedImage 2. bmp_filesize: "
				+ bmp_filesize);
		System.out.println("createBufferedImage 2. bmp_offset: " + bmp_offset);
		System.out.println("createBufferedImage 2. bmp_header_size: "
				+ bmp_header_size);
		System.out.println("createBufferedImage 2. bmp_width: " + bmp_width);
		System.out.println("createBufferedImage 2. bmp_height: " + bmp_height);
		System.out.println("createBufferedImage 2. bmp_bits: " + bmp_bits);
		System.out.println("createBufferedImage 2. bmp_xresolution: "
				+ bmp_xresolution);
		System.out.println("createBufferedImage 2. bmp_yresolution: "
				+ bmp_yresolution);
		System.out
				.println("createBufferedImage 2. bmp_ncolours: " + bmp_ncolours);
		System.out.println("createBufferedImage 2. bmp_planes: " + bmp_planes);
		System.out.println("createBufferedImage 2. bmp_compression: "
				+ bmp_compression);
		System.out.println("createBufferedImage 2. bmp_imagesize: "
				+ bmp_imagesize);
		System.out.println("createBufferedImage 2. bmp_importantcolours: "
				+ bmp_importantcolours);
		System.out.println("createBufferedImage 2. substract_size: "
				+ (src.length - bmp_offset));
		System.out.println("createBufferedImage 2. mult_size: " + size * 3);

		if (bmp_bits == 8) {
			int[] array = new int[size];
			int substract_size = src.length - bmp_offset;
			// The row stride is taken as the remaining bytes divided by the height, which absorbs
			// BMP row padding. For example, an 8-bit row 101 px wide is padded to 104 bytes.
			int line_width = substract_size / d.height;

			System.out.println("createBufferedImage 2. src.length: "
					+ src.length);
			System.out.println("createBufferedImage 2. d.width: " + d.width);
			System.out.println("createBufferedImage 2. d.height: " + d.height);
			System.out.println("createBufferedImage 2. d.width * d.height: "
					+ d.width * d.height);
			System.out
					.println("createBufferedImage 2. src.length: "
							+ src.length);
			System.out.println("createBufferedImage 2. d.width: " + d.width);
			System.out.println("createBufferedImage 2. substract_size: "
					+ substract_size);
			System.out.println("createBufferedImage 2. line_width: "
					+ line_width);
			System.out.println("createBufferedImage 2. mult_size: " + size * 3);

			for (int x = 0; x < d.width; x++) {
				for (int y = 0; y < d.height; y++) {
					int dst_index = x + y * d.width;
					// BMP rows are stored bottom-up, so output row y reads source row height - y -
					// 1.
					int src_index = bmp_offset + x + (d.height - y - 1)
							* line_width;

					int srci = src[src_index + 0] & 0xff;
					// The single gray sample is copied into red, green and blue with opaque alpha.
					array[dst_index] = (0xff << 24) | (srci << 16)
							| (srci << 8) | (srci << 0);
				}
			}
			return ImageUtils3.createBufferedImage(array, d);
		} else if (bmp_bits == 24) {
			int[] array = new int[size];

			int substract_size = src.length - bmp_offset;
			int line_width = substract_size / d.height;

			for (int x = 0; x < d.width; x++) {
				for (int y = 0; y < d.height; y++) {
					int dst_index = x + y * d.width;
					int src_index = bmp_offset + x * 3 + (d.height - y - 1)
							* line_width;
					// 24-bit BMP pixels are stored as blue, green, red, so byte +2 is red. Alpha
					// is forced opaque.
					array[dst_index] = (0xff << 24)
							| ((src[src_index + 2] & 0xff) << 16)
							| ((src[src_index + 1] & 0xff) << 8)
							| ((src[src_index + 0] & 0xff) << 0);
				}
			}
			return ImageUtils3.createBufferedImage(array, d);
		} else {
			return null;
		}
	}

	protected static int intelInt(byte[] bytes, int offset) {
		return intelInt(bytes[offset], bytes[offset + 1], bytes[offset + 2],
				bytes[offset + 3]);
	}

	/**
	 * b1 is the lowest byte. For example, bytes 0x36 0x04 0x00 0x00 give 0x436 = 1078.
	 */
	protected static int intelInt(byte b1, byte b2, byte b3, byte b4) {
		return ((b1 & 0xff) << 0) | ((b2 & 0xff) << 8) | ((b3 & 0xff) << 16)
				| ((b4 & 0xff) << 24);
	}

	protected static int intelShort(byte[] bytes, int offset) {
		return intelShort(bytes[offset], bytes[offset + 1]);
	}

	protected static int intelShort(byte b1, byte b2) {
		return ((b1 & 0xff) << 0) | ((b2 & 0xff) << 8);
	}
}
