/* Stand-in for the CMYK JPEG reader of ch.randelshofer: not the real library. The program only
 * tests readers against this type; no such reader is registered in this build. */
package ch.randelshofer.media.jpeg;

import javax.imageio.ImageReader;
import javax.imageio.spi.ImageReaderSpi;

public abstract class CMYKJPEGImageReader extends ImageReader {
	protected CMYKJPEGImageReader(ImageReaderSpi originatingProvider) {
		super(originatingProvider);
	}
}
