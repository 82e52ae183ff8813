package com.bridevik.laf.kodak;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * Toggle button delegate of the Kodak look and feel: painted as KodakButtonUI paints buttons.
 */
public class KodakToggleButtonUI extends KodakButtonUI {
	private static final KodakToggleButtonUI toggleButtonUI = new KodakToggleButtonUI();

	public static ComponentUI createUI(JComponent c) {
		return toggleButtonUI;
	}
}
