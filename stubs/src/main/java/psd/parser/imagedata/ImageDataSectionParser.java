/* Stand-in for the psd.* PSD parser library: not the real library. Reads the PSD through the
 * ImageIO PSD plug-in (twelvemonkeys imageio-psd) and reports the merged image as R, G, B
 * channels; no separate layers are reported. */
package psd.parser.imagedata;

public class ImageDataSectionParser {
	private ImageDataSectionHandler handler;

	public void setHandler(ImageDataSectionHandler handler) {
		this.handler = handler;
	}

	public void loaded(int channelId, byte[] data) {
		if (handler != null) handler.channelLoaded(channelId, data);
	}
}
