package com.bridevik.laf;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

import org.jvnet.substance.SubstanceSpinnerUI;

/**
 * Spinner delegate of the program's look and feel: Substance's.
 */
public class MainSpinnerUI extends SubstanceSpinnerUI {
	public static ComponentUI createUI(JComponent c) {
		return new MainSpinnerUI();
	}
}
