/* Stand-in for QuickTime for Java: not the real library. The image import/export the program
 * calls hands on to javax.imageio and Java2D. */
package quicktime.qd;

public class QDRect {
	private final int width;
	private final int height;

	public QDRect(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
