/*
 * Applies an ImageMask to a picture by making the mask's gray bytes the alpha channel of an ARGB
 * copy, and caches results. maskImage builds a key from the picture's hashCode and the mask's
 * text, calls doMaskImage on a miss and stores the result unless printing. A queue keeps the
 * recency order of up to fifteen keys.
 */
package com.bridevik.utils.imaging.imagemasks;

import com.dordefen.shared.image.MemoryManager;
import com.dordefen.shared.image.cache.GenericCache.HashKey;
import com.bridevik.utils.imaging.BaseImageTransforms;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.RGBImageFilter;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ImageMasking {

	public static class MaskFilter extends RGBImageFilter {
		public MaskFilter(byte[] mask, int width) {

			maskBytes = mask;
			this.width = width;
		}

		byte[] maskBytes;

		int width;

		@Override
		public int filterRGB(int x, int y, int rgb) {
			// the mask byte becomes the alpha channel of the pixel
			int a = maskBytes[x + y * width] << 24;
			// The shift keeps only the byte's low eight bits, so a signed -1 becomes alpha 0xFF,
			// fully opaque, and 0 becomes fully transparent.
			return a | (rgb & 0xFFFFFF);
		}

	}

	static ColorModel defaulrColorModel;
	static ConcurrentLinkedQueue<HashKey> keys;
	static final int kLocalCacheSize = 15;

	static {
		BufferedImage temp = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
		// Every converted image targets this ARGB color model, so it can carry the new alpha
		// channel.
		defaulrColorModel = temp.getColorModel();
		keys = new ConcurrentLinkedQueue<HashKey>();
	}

	private static void cacheMaskedImage(HashKey key, BufferedImage bi) {
		MemoryManager.getImageLoader().getImageCache().addToCacheByKey(key, bi);
		keys.add(key);
		// Past fifteen keys the oldest leaves the queue; the shared image cache itself is not
		// touched here.
		if (keys.size() > kLocalCacheSize)
			keys.remove();
	}

	private static BufferedImage getCachedMaskedImage(HashKey key) {
		BufferedImage bi = (BufferedImage) MemoryManager.getImageLoader().getImageCache().getFromCacheByKey(key);
		if (bi != null) {
			// A hit moves its key to the tail, marking it most recent.
			keys.remove(key);
			keys.add(key);
		}
		return bi;
	}

	private static HashKey getHashKey(BufferedImage image, ImageMask mask) {
		return new HashKey("key" + image.hashCode() + mask.toString());
	}

	public static BufferedImage maskImage(BufferedImage image, ImageMask mask, boolean printing) {
		BufferedImage result = getCachedMaskedImage(getHashKey(image, mask));
		if (result == null) {
			result = doMaskImage(image, mask);
			// Results made for printing are not cached.
			if (!printing)
				cacheMaskedImage(getHashKey(image, mask), result);
		}
		return result;
	}

	public static BufferedImage doMaskImage(BufferedImage image, ImageMask mask) {
		return doMaskImage(image, mask, false);
	}

	public static BufferedImage doMaskImage(BufferedImage image, ImageMask mask, boolean inverse) {
		BufferedImage result = image;
		byte[] bimask = mask.getImageMask(new Dimension(image.getWidth(), image.getHeight()));
		if (inverse && bimask != null) {
			for (int i = 0; i < bimask.length; i++) {
				// Inverting swaps opaque and transparent: a byte of 255, stored as -1, gives 256,
				// which the cast wraps to 0.
				bimask[i] = (byte) (255 - bimask[i]);
			}
		}

		ImageMasking op = mask.getMaskingOp();
		if (op != null && bimask != null) {
			MaskFilter filter = new MaskFilter(bimask, image.getWidth());
			result = BaseImageTransforms.ConvertTo(image, filter, defaulrColorModel);
		}
		return result;
	}
}
