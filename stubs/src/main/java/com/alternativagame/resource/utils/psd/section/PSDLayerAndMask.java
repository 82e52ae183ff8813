/* Stand-in for the com.alternativagame PSD parser: not the real library. Reads the PSD through
 * the ImageIO PSD plug-in (twelvemonkeys imageio-psd); the merged image is given as one layer
 * covering the whole canvas. */
package com.alternativagame.resource.utils.psd.section;

import com.alternativagame.resource.utils.psd.layer.PSDLayerPixelData;
import com.alternativagame.resource.utils.psd.layer.PSDLayerStructure;

import java.util.List;

public class PSDLayerAndMask {
	private final List<PSDLayerStructure> layers;
	private final List<PSDLayerPixelData> imageLayers;

	public PSDLayerAndMask(List<PSDLayerStructure> layers, List<PSDLayerPixelData> imageLayers) {
		this.layers = layers;
		this.imageLayers = imageLayers;
	}

	public List<PSDLayerStructure> getLayers() {
		return layers;
	}

	public List<PSDLayerPixelData> getImageLayers() {
		return imageLayers;
	}
}
