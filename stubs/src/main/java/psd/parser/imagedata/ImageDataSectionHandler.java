/* Stand-in for the psd.* PSD parser library: not the real library. Reads the PSD through the
 * ImageIO PSD plug-in (twelvemonkeys imageio-psd) and reports the merged image as R, G, B
 * channels; no separate layers are reported. */
package psd.parser.imagedata;

public abstract class ImageDataSectionHandler {
	public abstract void channelLoaded(int channelId, byte[] channelData);
}
