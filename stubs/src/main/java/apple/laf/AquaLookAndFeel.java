/* Stand-in for the old Mac OS X Aqua look and feel (apple.laf): not the real library, which only
 * exists on Mac OS X. Hands on to the JDK's Metal look and feel. */
package apple.laf;

import javax.swing.plaf.metal.MetalLookAndFeel;

public class AquaLookAndFeel extends MetalLookAndFeel {
	private static final long serialVersionUID = 1L;

	public AquaLookAndFeel() {
	}

	public boolean isSupportedLookAndFeel() {
		return true;
	}
}
