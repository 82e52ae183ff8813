/* Stand-in for the Alloy look and feel (com.incors.plaf.alloy): not the real library. Hands on
 * to the JDK's Metal look and feel. */
package com.incors.plaf.alloy;

import javax.swing.plaf.metal.MetalLookAndFeel;

public class AlloyLookAndFeel extends MetalLookAndFeel {
	private static final long serialVersionUID = 1L;

	public AlloyLookAndFeel() {
	}

	public String getName() {
		return "Alloy (stand-in over Metal)";
	}
}
