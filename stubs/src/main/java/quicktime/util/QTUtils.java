/* Stand-in for QuickTime for Java: not the real library. The image import/export the program
 * calls hands on to javax.imageio and Java2D. */
package quicktime.util;

public class QTUtils {
	public static void reclaimMemory() {
		System.gc();
	}
}
