/* Stand-in for the Jimi image library (com.sun.jimi.core.raster): not the real library. */
package com.sun.jimi.core.raster;

import java.awt.image.BufferedImage;
import java.awt.image.ImageProducer;

/** A decoded image. */
public class JimiRasterImage {
	private final BufferedImage image;

	public JimiRasterImage(BufferedImage image) {
		this.image = image;
	}

	public int getWidth() {
		return image.getWidth();
	}

	public int getHeight() {
		return image.getHeight();
	}

	public ImageProducer getImageProducer() {
		return image.getSource();
	}
}
