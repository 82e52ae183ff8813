/* Stand-in for QuickTime for Java: not the real library. The image import/export the program
 * calls hands on to javax.imageio and Java2D. */
package quicktime.app.view;

import java.awt.Dimension;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageProducer;

import quicktime.qd.QDRect;

/** Produces the drawer's image at the given size. */
public class QTImageProducer implements ImageProducer {
	private final ImageProducer source;

	public QTImageProducer(GraphicsImporterDrawer drawer, Dimension size) {
		drawer.importer.setBoundsRect(new QDRect(size.width, size.height));
		source = drawer.importer.getImage().getSource();
	}

	public void addConsumer(ImageConsumer ic) {
		source.addConsumer(ic);
	}

	public boolean isConsumer(ImageConsumer ic) {
		return source.isConsumer(ic);
	}

	public void removeConsumer(ImageConsumer ic) {
		source.removeConsumer(ic);
	}

	public void startProduction(ImageConsumer ic) {
		source.startProduction(ic);
	}

	public void requestTopDownLeftRightResend(ImageConsumer ic) {
		source.requestTopDownLeftRightResend(ic);
	}
}
