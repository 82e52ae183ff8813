/*
 * Generic MattePainter subclass that adds nothing beyond an empty constructor.
 */
package com.bridevik.laf.xswing.painter;

import org.jdesktop.swingx.painter.MattePainter;

public class MainColorPainter<T> extends MattePainter {

	
	public MainColorPainter() {	}
}
