package com.bridevik.laf;

import javax.swing.JSlider;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

import org.jvnet.substance.SubstanceSliderUI;

/**
 * Slider delegate of the program's look and feel: Substance's.
 */
public class MainSliderUI extends SubstanceSliderUI {
	public MainSliderUI(JSlider c) {
		super(c);
	}

	public static ComponentUI createUI(JComponent c) {
		return new MainSliderUI((JSlider) c);
	}
}
