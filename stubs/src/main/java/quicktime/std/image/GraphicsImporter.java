/* Stand-in for QuickTime for Java: not the real library. The image import/export the program
 * calls hands on to javax.imageio and Java2D. */
package quicktime.std.image;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;

import quicktime.io.QTFile;
import quicktime.qd.QDRect;

/** Reads an image file; the bounds rectangle is the size it is drawn at. */
public class GraphicsImporter {
	private BufferedImage image;
	private QDRect bounds;

	public GraphicsImporter(QTFile file) throws IOException {
		image = ImageIO.read(file);
		if (image == null) throw new IOException("cannot import " + file);
		bounds = getNaturalBounds();
	}

	public QDRect getNaturalBounds() {
		return new QDRect(image.getWidth(), image.getHeight());
	}

	public QDRect getBoundsRect() {
		return bounds;
	}

	public void setBoundsRect(QDRect bounds) {
		this.bounds = bounds;
	}

	public void setQuality(int quality) {
	}

	/** The image drawn at the bounds size, without alpha. */
	public BufferedImage getImage() {
		BufferedImage result = new BufferedImage(bounds.getWidth(), bounds.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = result.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.drawImage(image, 0, 0, bounds.getWidth(), bounds.getHeight(), java.awt.Color.white, null);
		g.dispose();
		return result;
	}

	public void disposeQTObject() {
		image = null;
	}
}
