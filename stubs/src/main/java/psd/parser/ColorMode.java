/* Stand-in for the psd.* PSD parser library: not the real library. Reads the PSD through the
 * ImageIO PSD plug-in (twelvemonkeys imageio-psd) and reports the merged image as R, G, B
 * channels; no separate layers are reported. */
package psd.parser;

public class ColorMode {
	public static final int BITMAP = 0;
	public static final int GRAYSCALE = 1;
	public static final int RGB = 3;
}
