package com.bridevik.laf;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

import org.jvnet.substance.SubstanceMenuItemUI;

/**
 * Menu item delegate of the program's look and feel: Substance's.
 */
public class MainMenuItemUI extends SubstanceMenuItemUI {
	public static ComponentUI createUI(JComponent c) {
		return new MainMenuItemUI();
	}
}
