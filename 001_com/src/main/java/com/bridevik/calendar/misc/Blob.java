/*
 * Keeps a reference to an image file together with an optional vector of colour operations (fade,
 * filter type, red-eye reduction, enhancement) and loads that image at a requested size through
 * the shared image loader, with the operations applied. Rotation comes from the file object when
 * it is a RotatedFile, and otherwise from the image metadata cache. LoadImageAsynch keeps
 * processed results in the loader's cache under the path plus the operations' signature, so each
 * different setting gets its own entry. The setters rebuild imageOps through ImageColorOpsVector
 * helpers, and every loading path then runs FilterImage on the image it loaded.
 */
package com.bridevik.calendar.misc;

import com.dordefen.shared.image.LoaderNotifier;
import com.dordefen.shared.image.MemoryManager;
import com.dordefen.shared.image.cache.GenericCache;
import com.dordefen.shared.image.cache.ImageCacheElement;
import com.dordefen.shared.image.cache.LocalImageCache;
import com.dordefen.shared.util.Debug;
import com.bridevik.calendar.calendar.FadeDilaog;
import com.bridevik.calendar.util.Environment;
import com.bridevik.framework.utils.RotatedFile;
import com.bridevik.imaging.Imaging;
import com.bridevik.output.PDFImageInfo;
import com.bridevik.porting.Porting;
import com.bridevik.utils.BridevikUtils;
import com.bridevik.utils.imaging.BaseImageTransforms;
import com.bridevik.utils.imaging.ImageOps.FadeOp;
import com.bridevik.utils.imaging.ImageOps.ImageColorOpsVector;
import com.bridevik.utils.imaging.ImageOps.PerfectlyClearImageColorOp;
import com.bridevik.utils.imaging.ImageOps.perfectlyclear.PerfectlyClearParamBlock;
import com.bridevik.utils.imaging.ImagePrep;
import com.bridevik.utils.imaging.ImageUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

public class Blob implements Cloneable
{
	/**
	 * May be a RotatedFile that carries a user rotation. MapImagePath and SetImageData replace it.
	 */
	private File fImageFile = null;
	private double fScale = 1.0;
	private Thread fLoadThread = null;
	private boolean fSupportsTransparancy = false;
	/**
	 * Static and shared by every Blob. It is computed on the first placeholder request and then
	 * reused.
	 */
	private static Color fDefaultImageColor = null;
	
	/**
	 * Null means no operations. Each setter passes the current vector, which may be null, to an
	 * ImageColorOpsVector helper and stores whatever that helper returns.
	 */
	ImageColorOpsVector imageOps = null;
	
	public Blob()
	{
	}
	
	public Blob(File filename)
	{
		this(filename, true);
	}
	
	public Blob(File filename, boolean convertToJpeg)
	{
		boolean done = false;
		
		if(!done)
		{
			// Wrapping the file in a RotatedFile lets getRotation(File) read the rotation from the
			// file object instead of the metadata cache.
			fImageFile  = new RotatedFile(filename);
		}
	}

	
	public File GetImageFile()
	{
		return fImageFile;
	}
	
	
	public void SetImageFile(File f)
	{
		fImageFile = f;
	}
	
	/**
	 * Relinks the image through fileMap, which maps absolute path strings to File objects. An
	 * exact path match is tried first. A name-only scan runs only when that fails and the current
	 * file is missing from disk, and the first key whose last segment matches wins. For example,
	 * key "/old/pics/Beach.JPG" matches an image named "beach.jpg".
	 */
	public void MapImagePath(Map fileMap)
	{
		String path = fImageFile.getAbsolutePath();
		File imagePath = (File)fileMap.get(path);
		
		if (imagePath == null && !fImageFile.exists())
		{
			// fall back to matching by file name only
			Set keys = fileMap.keySet();
			Iterator keyIterator = keys.iterator(); 	
			while(keyIterator.hasNext())
			{
				Object nextKey = keyIterator.next();
				String keyPath = (String)nextKey;
				// lastIndexOf returns -1 when the key has no '/', so adding 1 gives 0 and the
				// whole key is compared. Only '/' is treated as a separator.
				keyPath = keyPath.substring(keyPath.lastIndexOf("/") + 1);
				
				if(keyPath.equalsIgnoreCase(fImageFile.getName()))
				{		
					imagePath = (File)fileMap.get(nextKey);
					break;
				}
			}
		}
			
		if(imagePath != null)
		{
			// The old rotation is carried over (0 for a plain File), so a user rotation survives
			// the relink.
			int userBased = (fImageFile instanceof RotatedFile) ? ((RotatedFile) fImageFile).getRotation() : 0;
			fImageFile = new RotatedFile(imagePath.getAbsolutePath(), userBased);
		}	
	}
	
	
	public Dimension GetImageSize()
	{
		return getImageSize(GetImageFile());
	}
	
	/**
	 * Static entry point; the private helper returns 72x72 when it cannot read the size.
	 */
	public static Dimension GetImageSize(File file) throws Exception
	{
		return getImageSize(file);
	}
	
	public boolean ImageSupportsTransparancy()
	{
		return fSupportsTransparancy;
	}
	
	/**
	 * True when no thread was recorded or the recorded thread has finished. CleanUp clears the
	 * reference.
	 */
	public boolean DoneLoading()
	{
		return fLoadThread == null || !fLoadThread.isAlive();
	}
	
	public boolean isDefaultImage()
	{
		return Environment.isDefaultImage(GetImageFile());
	}		
	
	public boolean isCardFrameImage()
	{
		return Environment.isCardFrameImage(GetImageFile());
	}
	
	private BufferedImage getDefaulrImage ( Dimension d)
	{
		// Each side is clamped to at least 1 because BufferedImage rejects zero or negative sizes,
		// so a 0x50 request yields a 1x50 image.
		Dimension ld = new Dimension (Math.max(1, d.width), Math.max(1, d.height));
		BufferedImage bi = new BufferedImage (ld.width, ld.height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = bi.createGraphics();
		if (fDefaultImageColor == null)
		{
			try
			{
				BufferedImage temp = Imaging.getBufferedImage(BridevikUtils.getResourceFile("pictureHolder_h.png"));
				// The fill colour is the top-left pixel of the placeholder resource. If loading
				// that resource fails, the UI's light background colour is used instead.
				int rgb = temp.getRGB(0, 0);
				fDefaultImageColor = new Color(rgb);
			}
			catch (Exception e)
			{
				fDefaultImageColor = Porting.getPortingUI().getUISettings().getLightBgColor();
				Debug.debug(e);
			}
		}
		g.setColor(fDefaultImageColor);
		g.fillRect(0, 0, d.width, d.height);
		return bi;
		
	}
	
	/**
	 * Default images get a solid placeholder. When operations exist, a processed cache hit is
	 * returned as is. Otherwise, if the loader already holds the image at size d, it is loaded,
	 * filtered, cached under the signature key, rotated and returned. All other cases load through
	 * the notifier and are filtered.
	 */
	public BufferedImage LoadImageAsynch(Dimension d, LoaderNotifier notifier)
	{
		if (isDefaultImage())
		{
			return getDefaulrImage (d);
		}
		BufferedImage result = null;
		LocalImageCache	imageCache = MemoryManager.getImageLoader().getImageCache(); 
		if(imageOps != null)
		{
			String signature = imageOps.GetSignature();
			// The key is the absolute path with the operations' signature appended, so two
			// settings of the same file never share an entry.
			GenericCache.HashKey key = new GenericCache.HashKey(GetImageFile().getAbsolutePath() + signature);
			
			// Any exception from the cache lookup is ignored and loading continues below.
			try
			{
				if(imageCache.hasElement(key))
				{
					result = ((ImageCacheElement)imageCache.getFromCacheByKey(key)).getImage();
					return result;
				}
			}
			catch(Exception e)
			{}
			
			if (imageCache.hasImage(GetImageFile(), d))
			{
				result = MemoryManager.getImageLoader().loadImage(GetImageFile(), d);
				result = FilterImage(result);
				imageCache.addToCacheByKey(key, new ImageCacheElement(result, GetImageFile()));
				int rotation = getRotation();
    			result = BaseImageTransforms.RotateImage(result, rotation);
				return result;
			}
		}
		
		result = MemoryManager.getImageLoader().loadImage(GetImageFile(), d, notifier);
        
		// drop large originals from the cache when only a small version is needed
		if(result.getWidth() > 1000 && result.getWidth() > d.width * 4)
		{
			// For example, a 3000-pixel-wide load for a 200-pixel target passes both tests (3000 >
			// 1000 and 3000 > 800), so the plain-path entry is evicted.
			imageCache.removeFromCacheByKey(new GenericCache.HashKey(GetImageFile().getAbsolutePath()));
		}
		result = FilterImage(result);
		return result;
	}
	
	/**
	 * Returns 0 when there are no operations or when no FadeOp is present.
	 */
	public int GetFading()
	{
		int result = 0;
		
		if(imageOps != null)
		{
			FadeOp op = (FadeOp)imageOps.getImageOp(FadeOp.XMLType);
			if(op != null)
			{
				result = op.GetFade();
			}
		}
		
		return result;
	}
	
	public void SetFading(int fading)
	{
		imageOps = ImageColorOpsVector.AddColorOp(new FadeOp(fading), false, imageOps);
	}
	
	public void filteIamage(int filterType)
	{
		imageOps = ImageColorOpsVector.SetImageFilter(filterType, imageOps);
	}
	
	public int getImageFilterType()
	{
		// Filter type 1 is reported whenever there are no operations.
		int type = 1;
		
		if(imageOps == null)
		{
			type = 1;
		}
		else
		{
			type = ImageColorOpsVector.getFilterType(imageOps); 
		}
		
		return type;
	}
	
	public void redEyeRemoveIamage(boolean state)
	{
		imageOps = ImageColorOpsVector.setImageRedEyeReduction(state, imageOps);
	}
	
	public boolean isRedEyeRemoved()
	{
		return ImageColorOpsVector.getRedEyeReductionState(imageOps);
	}
	
	public void enhancIamage(boolean state, PerfectlyClearParamBlock params)
	{
		// true is passed on as 1 and false as 2.
		imageOps = ImageColorOpsVector.setImageEnhancment(state ? 1 : 2, imageOps, params);
	}
	
	public boolean isEnhanced()
	{
		boolean result = false;
		
		if(imageOps != null)
		{
			// Both enhancement getters find the op by its XML type and fall back to false or null
			// when it is absent.
			PerfectlyClearImageColorOp op = (PerfectlyClearImageColorOp)imageOps.getImageOp(PerfectlyClearImageColorOp.XMLType);
			if(op != null)
			{
				result = op.getState();
			}
		}
		
		return result;
	}
	
	public PerfectlyClearParamBlock getEnhancmentParams()
	{
		PerfectlyClearParamBlock result = null;
		
		if(imageOps != null)
		{
			PerfectlyClearImageColorOp op = (PerfectlyClearImageColorOp)imageOps.getImageOp(PerfectlyClearImageColorOp.XMLType);
			if(op != null)
			{
				result = op.getParams();
			}
		}
		
		return result;
	}
	
	public ImageColorOpsVector getInageOps()
	{
		return imageOps;
	}
	
	public void setInageOps(ImageColorOpsVector ops)
	{
		imageOps = ops;
	}
	
	/**
	 * Width and height are swapped for rotations of 90 or 270, so a 4000x3000 file rotated 90
	 * reports 3000x4000. Any failure yields 72x72.
	 */
	private static Dimension getImageSize(File file)
	{
		Dimension imageSize;
		try
		{
			imageSize = ImagingGlue.GetImageSize(file);
			int rotation = getRotation(file);
			if ((rotation == 90) || (rotation == 270))
				imageSize = new Dimension(imageSize.height, imageSize.width);
		} 
		catch (Exception e)
		{
			imageSize = new Dimension(72, 72);
		}
		return imageSize;
	} 
	
	public PDFImageInfo GetPDFReadyImage(Dimension d)
	{	
		return ImagePrep.GetPDFReadyImage(GetImageFile(), d, imageOps);
	}
	
	public BufferedImage LoadImage()
	{		
		return LoadImage(1.0);
	}
	
	
	public BufferedImage LoadPartialImage(Rectangle imageRect)
	{
		BufferedImage bi = null;
		
		try 
    	{
    		// Loads only the pixels inside imageRect, then applies the colour operations. Any
    		// failure returns null.
    		bi = ImagingGlue.LoadPartialImage(GetImageFile(), imageRect);
    		bi = FilterImage(bi);
    	}
    	catch (Exception e)
    	{
    		Debug.debug(e);
    		bi = null;
    	}
		
		return bi;
	}
	
	public BufferedImage LoadImage(double scale)
	{		
		BufferedImage bi = null;
        
		System.gc();
		
		try 
    	{
    		// Both sides are scaled and truncated, so a 3000x2000 image at scale 0.25 requests
    		// 750x500. Failures are logged and give null.
    		Dimension imageSize = GetImageSize(GetImageFile());
    		Dimension newSize = new Dimension((int)(imageSize.width * scale), (int)(imageSize.height * scale));
    		
    		bi = MemoryManager.getImageLoader().loadImage(GetImageFile(), newSize);
    		bi = FilterImage(bi);
    	}
    	catch (Exception e)
    	{
    		Debug.debug(e);
    		bi = null;
    	}
		
		return bi;
	}
	
	public BufferedImage GetFilteredImage(BufferedImage bi, int fading)
	{
		return FadeDilaog.getFadedImage(bi, fading);
    }
	
	private void clearImageOpsvector()
	{
		if(imageOps != null)
		{
			imageOps.clearImageOpsvector();
		}
	}
	
	public BufferedImage FilterImage(BufferedImage image)
	{
		
    	if(imageOps != null)
    	{
    		return imageOps.CorrectImage(image);
    	}
    	
    	return image;
	}
	
	public static int getRotation(File file)
    {
     // The rotation is reduced modulo 360, so 450 becomes 90.
     int userBased = (file instanceof RotatedFile) ? ((RotatedFile) file).getRotation() : MemoryManager.getImageMetadataCache().getRotation(file);	
	 return userBased % 360;
    }
	
	public int getRotation()
	{
	return getRotation(GetImageFile()) % 360;
	}
	
	public BufferedImage LoadPrintingImageImage(int dpi, final Dimension d) throws Exception
	{
		if (isDefaultImage())
		{
			return getDefaulrImage (d);
		}
		BufferedImage result = null;
		
		File file = GetImageFile();
		// A dpi of 0 means the full image size; otherwise the size is derived from d and dpi.
		// Loader exceptions propagate to the caller.
		Dimension targetSize = (dpi != 0) ? ImagingGlue.calculateTargetSizebyDPI(file, d, dpi) : GetImageSize();
		result = MemoryManager.getImageLoader().loadImage(file, targetSize);
		result = BaseImageTransforms.RotateImage(result, getRotation(file));
		
		return FilterImage(result);
	}
	
	public static BufferedImage LoadImage(File file, boolean supportsTrasnparancy) throws Exception
	{		
		return MemoryManager.getImageLoader().loadImage(file, getImageSize(file));
	}
	
	
	public void SetImageData(BufferedImage img)
	{
		try
		{
			File dir = Environment.getTempFolder();
			File theFile = File.createTempFile("image", ".jpg", dir);

			// The reference is switched before the write, so if ImageIO.write throws, the blob
			// still points at the newly created temp file.
			fImageFile = theFile;
			
			ImageIO.write(img, "jpg", theFile);
		} 
		catch (Exception e)
		{
			Debug.debug(e);
		}
	}
	
	public void CleanUp()
	{
        fLoadThread = null;
	}
	
	public File GetFileName()
	{
		return fImageFile;
	}
	
	public String GetType()
	{
		return ImageUtils.getExtension(fImageFile);
	}
	
	@Override
	public Object clone()
	{
		try
		{
			// super.clone copies fields shallowly. The copy then starts with no image file and no
			// load thread, and gets its own cloned operations vector, so edits on the copy leave
			// the original untouched. The caller must set a file on the copy. Returns null on
			// failure.
			Blob copy = (Blob) super.clone();

			copy.fImageFile = null;
			copy.fScale = fScale;
			copy.fLoadThread = null;
			
			copy.imageOps = (this.imageOps != null) ? (ImageColorOpsVector)this.imageOps.clone() : null;
			
			return copy;
		} 
		catch (Exception e)
		{
			Debug.debug(e);
			
			return null;
		}
		
	}
	
	public Blob DoClone ()
	{
		// Unlike clone, this keeps the file by running the constructor on it again. Only the
		// operations are copied across; fScale and the transparency flag start at their defaults.
		Blob b = new Blob (fImageFile);
		
		if(this.imageOps != null)
		{
			b.setInageOps((ImageColorOpsVector)this.imageOps.clone());
		}
				
		return b;
	}
	
	public int GetDataLength()
	{
		return (int)GetImageFile().length();
	}
	
	@Override
	public void finalize() throws Throwable
	{
		// Drops the load thread reference before the usual finalization.
		CleanUp();
		super.finalize();
	}
}
