/* Stand-in for the psd.* PSD parser library: not the real library. Reads the PSD through the
 * ImageIO PSD plug-in (twelvemonkeys imageio-psd) and reports the merged image as R, G, B
 * channels; no separate layers are reported. */
package psd.parser;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

import psd.parser.header.Header;
import psd.parser.header.HeaderSectionParser;
import psd.parser.imagedata.ImageDataSectionParser;
import psd.parser.layer.LayersSectionParser;

public class PsdFileParser {
	private final HeaderSectionParser headerParser = new HeaderSectionParser();
	private final LayersSectionParser layersParser = new LayersSectionParser();
	private final ImageDataSectionParser imageDataParser = new ImageDataSectionParser();

	public HeaderSectionParser getHeaderSectionParser() { return headerParser; }
	public LayersSectionParser getLayersSectionParser() { return layersParser; }
	public ImageDataSectionParser getImageDataSectionParser() { return imageDataParser; }

	public void parse(InputStream in) throws IOException {
		BufferedImage image = ImageIO.read(in);
		if (image == null) throw new IOException("not a readable PSD file");
		int w = image.getWidth(), h = image.getHeight();
		headerParser.loaded(new Header(w, h, ColorMode.RGB));
		int[] argb = image.getRGB(0, 0, w, h, null, 0, w);
		byte[][] channels = new byte[3][w * h];
		for (int i = 0; i < argb.length; i++) {
			channels[0][i] = (byte) (argb[i] >> 16);
			channels[1][i] = (byte) (argb[i] >> 8);
			channels[2][i] = (byte) argb[i];
		}
		for (int c = 0; c < 3; c++) imageDataParser.loaded(c, channels[c]);
	}
}
