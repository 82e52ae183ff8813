/*
 * Callback contract: implementers receive selection events through processSelection.
 */
package com.bridevik.photobook.selection;

public interface SelectionListener {
	public void processSelection(SelectionEvent event);
}
