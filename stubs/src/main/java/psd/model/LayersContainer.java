/* Stand-in for the psd.* PSD parser library: not the real library. Reads the PSD through the
 * ImageIO PSD plug-in (twelvemonkeys imageio-psd) and reports the merged image as R, G, B
 * channels; no separate layers are reported. */
package psd.model;

import java.awt.image.BufferedImage;

public interface LayersContainer {
	int NORMAL = 0;
	int HIDDEN = 1;
	int FOLDER = 2;

	int getWidth();
	int getHeight();
	BufferedImage getImage();
	Layer getLayer(int index);
	int indexOfLayer(Layer layer);
	int getLayersCount();
}
