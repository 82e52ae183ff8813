/* Stand-in for QuickTime for Java: not the real library. The image import/export the program
 * calls hands on to javax.imageio and Java2D. */
package quicktime.util;

/** A block of memory an exporter writes into. */
public class QTHandle {
	private byte[] bytes = new byte[0];

	public QTHandle() {
	}

	public void setBytes(byte[] bytes) {
		this.bytes = bytes;
	}

	public byte[] getBytes() {
		return bytes;
	}

	public void disposeQTObject() {
		bytes = null;
	}
}
