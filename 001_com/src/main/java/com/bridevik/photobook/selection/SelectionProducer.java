/*
 * Contract for objects that dispatch selection events through fireSelectionEvent.
 */
package com.bridevik.photobook.selection;

public interface SelectionProducer {
	public void fireSelectionEvent(SelectionEvent e);
}
