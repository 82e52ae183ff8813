package com.bridevik.laf;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

import org.jvnet.substance.SubstanceMenuUI;

/**
 * Menu delegate of the program's look and feel: Substance's.
 */
public class MainMenuUI extends SubstanceMenuUI {
	public static ComponentUI createUI(JComponent c) {
		return new MainMenuUI();
	}
}
