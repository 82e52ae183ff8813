package com.bridevik.laf;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

import org.jvnet.substance.SubstanceScrollPaneUI;

/**
 * Scroll pane delegate of the program's look and feel: Substance's.
 */
public class MainScrollPaneUI extends SubstanceScrollPaneUI {
	public static ComponentUI createUI(JComponent c) {
		return new MainScrollPaneUI();
	}
}
