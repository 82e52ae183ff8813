/* Stand-in for QuickTime for Java: not the real library. The image import/export the program
 * calls hands on to javax.imageio and Java2D. */
package quicktime.io;

import java.io.File;

public class QTFile extends File {
	private static final long serialVersionUID = 1L;

	public QTFile(File f) {
		super(f.getPath());
	}
}
