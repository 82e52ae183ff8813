package com.bridevik.photobook.ui.common;

import java.awt.Point;

import javax.swing.border.Border;

/**
 * A component of the page that takes dropped objects (pictures, layouts, backgrounds...).
 */
public interface DragTarget {

	/** Whether the target takes the given dropped object. */
	boolean accepts(Object obj);

	/** Takes the dropped object at the given point. */
	void accept(Object obj, Point location);

	/** The component that really takes the drop (the target itself or one it stands for). */
	DragTarget getTarget();

	Border getBorder();

	void setBorder(Border border);
}
