/* Stand-in for the psd.* PSD parser library: not the real library. Reads the PSD through the
 * ImageIO PSD plug-in (twelvemonkeys imageio-psd) and reports the merged image as R, G, B
 * channels; no separate layers are reported. */
package psd.parser.layer;

public class LayersSectionParser {
	private LayersSectionHandler handler;

	public void setHandler(LayersSectionHandler handler) {
		this.handler = handler;
	}
}
