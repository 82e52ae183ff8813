/* Stand-in for the com.alternativagame PSD parser: not the real library. Reads the PSD through
 * the ImageIO PSD plug-in (twelvemonkeys imageio-psd); the merged image is given as one layer
 * covering the whole canvas. */
package com.alternativagame.resource.utils.psd.layer;

import com.alternativagame.resource.utils.psd.types.Rect;

public class PSDLayerStructure {
	private final Rect bounds;

	public PSDLayerStructure(Rect bounds) {
		this.bounds = bounds;
	}

	public Rect getBounds() {
		return bounds;
	}
}
