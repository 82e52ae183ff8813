package com.bridevik.laf;

import javax.swing.JFileChooser;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

import org.jvnet.substance.SubstanceFileChooserUI;

/**
 * File chooser delegate (a Metal file chooser) of the program's look and feel: Substance's.
 */
public class MainMetalFileChooserUI extends SubstanceFileChooserUI {
	public MainMetalFileChooserUI(JFileChooser c) {
		super(c);
	}

	public static ComponentUI createUI(JComponent c) {
		return new MainMetalFileChooserUI((JFileChooser) c);
	}
}
