/* Stand-in for the psd.* PSD parser library: not the real library. Reads the PSD through the
 * ImageIO PSD plug-in (twelvemonkeys imageio-psd) and reports the merged image as R, G, B
 * channels; no separate layers are reported. */
package psd.parser.layer;

public abstract class LayersSectionHandler {
	public abstract void createLayer(LayerParser parser);
}
