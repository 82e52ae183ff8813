package com.bridevik.laf;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

import org.jvnet.substance.SubstanceRootPaneUI;

/**
 * Root pane delegate of the program's look and feel: Substance's.
 */
public class MainRootPaneUI extends SubstanceRootPaneUI {
	public static ComponentUI createUI(JComponent c) {
		return new MainRootPaneUI();
	}
}
