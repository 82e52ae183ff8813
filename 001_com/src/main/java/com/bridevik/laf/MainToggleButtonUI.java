package com.bridevik.laf;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * Toggle button delegate of the program's look and feel: painted as MainButtonUI paints buttons
 * (the ButtonAttributes show the selected state).
 */
public class MainToggleButtonUI extends MainButtonUI {
	public static ComponentUI createUI(JComponent c) {
		return new MainToggleButtonUI();
	}
}
