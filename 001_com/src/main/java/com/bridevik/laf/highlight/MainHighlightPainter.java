package com.bridevik.laf.highlight;

import org.jvnet.substance.painter.highlight.ClassicHighlightPainter;

/**
 * Highlight painter of the program's skin (selected and rolled-over rows and cells): Substance's
 * classic highlight.
 */
public class MainHighlightPainter extends ClassicHighlightPainter {
	public String getDisplayName() {
		return "Main";
	}
}
