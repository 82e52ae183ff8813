package com.bridevik.photobook.editor;

import java.awt.Cursor;
import java.awt.Dimension;

/**
 * The view component of an editor (book or layout editor) shown in the editors panel.
 */
public interface EditorView {

	/** The size the view needs for its pages at the current zoom. */
	Dimension getActualSize();

	void setSize(Dimension d);

	void setCursor(Cursor cursor);

	void repaint();

	void repaint(long tm);
}
