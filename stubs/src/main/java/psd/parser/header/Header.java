/* Stand-in for the psd.* PSD parser library: not the real library. Reads the PSD through the
 * ImageIO PSD plug-in (twelvemonkeys imageio-psd) and reports the merged image as R, G, B
 * channels; no separate layers are reported. */
package psd.parser.header;

public class Header {
	private final int width, height, colorMode;

	public Header(int width, int height, int colorMode) {
		this.width = width;
		this.height = height;
		this.colorMode = colorMode;
	}

	public int getWidth() { return width; }
	public int getHeight() { return height; }
	public int getColorMode() { return colorMode; }
}
