/* Stand-in for the Alloy look and feel (com.incors.plaf.alloy): not the real library. */
package com.incors.plaf.alloy;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

public class AlloyCommonBorderFactory {
	/** A raised bevel border for tool bar buttons. */
	public static Border createAlternativeToolBarButtonBorder() {
		return BorderFactory.createCompoundBorder(BorderFactory.createRaisedBevelBorder(),
				BorderFactory.createEmptyBorder(2, 2, 2, 2));
	}
}
