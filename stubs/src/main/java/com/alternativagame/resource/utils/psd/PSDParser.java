/* Stand-in for the com.alternativagame PSD parser: not the real library. Reads the PSD through
 * the ImageIO PSD plug-in (twelvemonkeys imageio-psd); the merged image is given as one layer
 * covering the whole canvas. */
package com.alternativagame.resource.utils.psd;

import com.alternativagame.resource.utils.psd.layer.PSDLayerPixelData;
import com.alternativagame.resource.utils.psd.layer.PSDLayerStructure;
import com.alternativagame.resource.utils.psd.section.PSDHeader;
import com.alternativagame.resource.utils.psd.section.PSDLayerAndMask;
import com.alternativagame.resource.utils.psd.types.Rect;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public class PSDParser {
	private final BufferedImage image;

	public PSDParser(InputStream in) throws IOException {
		image = ImageIO.read(in);
		if (image == null) throw new IOException("not a readable PSD file");
	}

	public PSDHeader getHeader() {
		return new PSDHeader(image.getWidth(), image.getHeight());
	}

	public PSDLayerAndMask getLayerAndMask() {
		return new PSDLayerAndMask(
				java.util.Collections.singletonList(new PSDLayerStructure(new Rect(0, 0, image.getWidth(), image.getHeight()))),
				java.util.Collections.singletonList(new PSDLayerPixelData(image)));
	}
}
