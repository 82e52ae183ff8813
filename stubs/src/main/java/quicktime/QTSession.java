/* Stand-in for QuickTime for Java: not the real library. The image import/export the program
 * calls hands on to javax.imageio and Java2D. */
package quicktime;

public class QTSession {
	private static boolean open = false;

	public static void open() {
		open = true;
	}

	public static void close() {
		open = false;
	}
}
