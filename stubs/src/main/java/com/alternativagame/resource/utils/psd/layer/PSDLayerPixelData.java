/* Stand-in for the com.alternativagame PSD parser: not the real library. Reads the PSD through
 * the ImageIO PSD plug-in (twelvemonkeys imageio-psd); the merged image is given as one layer
 * covering the whole canvas. */
package com.alternativagame.resource.utils.psd.layer;

import java.awt.image.BufferedImage;

public class PSDLayerPixelData {
	private final BufferedImage image;

	public PSDLayerPixelData(BufferedImage image) {
		this.image = image;
	}

	public BufferedImage getImage() {
		return image;
	}
}
