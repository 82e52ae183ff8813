/* Stand-in for the psd.* PSD parser library: not the real library. Reads the PSD through the
 * ImageIO PSD plug-in (twelvemonkeys imageio-psd) and reports the merged image as R, G, B
 * channels; no separate layers are reported. */
package psd.util;

import java.awt.image.BufferedImage;

/** Builds an RGB image from R, G and B channel planes. */
public class BufferedImageBuilder {
	private final byte[][] channels;
	private final int width, height;

	public BufferedImageBuilder(byte[][] channels, int width, int height) {
		this.channels = channels;
		this.width = width;
		this.height = height;
	}

	public BufferedImage makeImage() {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		int[] rgb = new int[width * height];
		for (int i = 0; i < rgb.length; i++) {
			rgb[i] = (channels[0][i] & 0xff) << 16 | (channels[1][i] & 0xff) << 8 | (channels[2][i] & 0xff);
		}
		image.setRGB(0, 0, width, height, rgb, 0, width);
		return image;
	}
}
