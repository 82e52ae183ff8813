/* Stand-in for Java Advanced Imaging (javax.media.jai): not the real library. */
package javax.media.jai;

import java.awt.image.BufferedImage;

/** The result of JAI.create: the image the operation produced. */
public class RenderedOp {
	private BufferedImage image;

	RenderedOp(BufferedImage image) {
		this.image = image;
	}

	public BufferedImage getAsBufferedImage() {
		return image;
	}

	public int getWidth() {
		return image.getWidth();
	}

	public int getHeight() {
		return image.getHeight();
	}

	public void dispose() {
		image = null;
	}
}
