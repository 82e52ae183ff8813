package com.bridevik.laf.gradient;

import org.jvnet.substance.painter.gradient.StandardGradientPainter;

/**
 * Gradient painter of the program's skin: Substance's standard gradient.
 */
public class MainGradientPainter extends StandardGradientPainter {
	public String getDisplayName() {
		return "Main";
	}
}
