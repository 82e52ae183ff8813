/* Stand-in for QuickTime for Java: not the real library. The image import/export the program
 * calls hands on to javax.imageio and Java2D. */
package quicktime.app.view;

import quicktime.qd.QDRect;
import quicktime.std.image.GraphicsImporter;

public class GraphicsImporterDrawer {
	final GraphicsImporter importer;

	public GraphicsImporterDrawer(GraphicsImporter importer) {
		this.importer = importer;
	}

	public QDRect getDisplayBounds() {
		return importer.getBoundsRect();
	}
}
