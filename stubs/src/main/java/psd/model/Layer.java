/* Stand-in for the psd.* PSD parser library: not the real library. Reads the PSD through the
 * ImageIO PSD plug-in (twelvemonkeys imageio-psd) and reports the merged image as R, G, B
 * channels; no separate layers are reported. */
package psd.model;

import java.util.ArrayList;
import java.util.List;

import psd.parser.layer.LayerParser;

public class Layer {
	private final List<Layer> children = new ArrayList<Layer>();

	public Layer(LayerParser parser) {
	}

	/** Layers read by this stand-in are normal layers. */
	public int getType() {
		return LayersContainer.NORMAL;
	}

	public void addLayer(Layer layer) {
		children.add(layer);
	}
}
