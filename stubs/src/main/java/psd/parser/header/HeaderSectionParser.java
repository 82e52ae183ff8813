/* Stand-in for the psd.* PSD parser library: not the real library. Reads the PSD through the
 * ImageIO PSD plug-in (twelvemonkeys imageio-psd) and reports the merged image as R, G, B
 * channels; no separate layers are reported. */
package psd.parser.header;

public class HeaderSectionParser {
	private HeaderSectionHandler handler;
	private Header header;

	public void setHandler(HeaderSectionHandler handler) {
		this.handler = handler;
	}

	public Header getHeader() {
		return header;
	}

	public void loaded(Header header) {
		this.header = header;
		if (handler != null) handler.headerLoaded(header);
	}
}
