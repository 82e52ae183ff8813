/* Stand-in for the Alloy look and feel (com.incors.plaf.alloy): not the real library. */
package com.incors.plaf.alloy;

import java.awt.Color;

import javax.swing.AbstractButton;

public class AlloyCommonUtilities {
	/** Sets the button's background colour (the real one paints it with a 3D gradient). */
	public static void set3DBackground(AbstractButton b, Color c) {
		b.setBackground(c);
	}
}
