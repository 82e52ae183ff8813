package com.bridevik.imaging;

import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ImageConsumer;
import java.util.Hashtable;

/**
 * ImageConsumer that collects the pixels of an ImageProducer into a BufferedImage. The image has
 * an alpha channel when the colour model set before production has one. getImage() waits until
 * the producer reports the image complete (or failed, then null).
 */
public class BufferedImageConsumer implements ImageConsumer {
	private ColorModel colorModel = null;
	private int width = -1;
	private int height = -1;
	private int[] pixels = null;
	private boolean done = false;
	private boolean failed = false;

	public BufferedImageConsumer() {
	}

	public synchronized void setDimensions(int width, int height) {
		this.width = width;
		this.height = height;
		pixels = new int[Math.max(0, width) * Math.max(0, height)];
	}

	public void setProperties(Hashtable props) {
	}

	public synchronized void setColorModel(ColorModel model) {
		if (colorModel == null) {
			colorModel = model;
		}
	}

	public void setHints(int hintflags) {
	}

	public synchronized void setPixels(int x, int y, int w, int h, ColorModel model, byte[] src, int off, int scansize) {
		for (int j = 0; j < h; j++) {
			for (int i = 0; i < w; i++) {
				pixels[(y + j) * width + x + i] = model.getRGB(src[off + j * scansize + i] & 0xff);
			}
		}
	}

	public synchronized void setPixels(int x, int y, int w, int h, ColorModel model, int[] src, int off, int scansize) {
		for (int j = 0; j < h; j++) {
			for (int i = 0; i < w; i++) {
				pixels[(y + j) * width + x + i] = model.getRGB(src[off + j * scansize + i]);
			}
		}
	}

	public synchronized void imageComplete(int status) {
		// SINGLEFRAMEDONE or STATICIMAGEDONE end the image; errors give no image.
		failed = (status == IMAGEERROR || status == IMAGEABORTED);
		done = true;
		notifyAll();
	}

	public synchronized BufferedImage getImage() {
		while (!done) {
			try {
				wait();
			}
			catch (InterruptedException e) {
				return null;
			}
		}
		if (failed || width <= 0 || height <= 0) {
			return null;
		}
		boolean alpha = colorModel == null || colorModel.hasAlpha();
		BufferedImage result = new BufferedImage(width, height,
				alpha ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
		result.setRGB(0, 0, width, height, pixels, 0, width);
		return result;
	}
}
