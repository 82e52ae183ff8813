/*
 * Event object carrying only its source, for delivery to selection listeners.
 */
package com.bridevik.photobook.selection;

import java.util.EventObject;

public class SelectionEvent extends EventObject {
	private static final long serialVersionUID = 1L;
	
	public SelectionEvent(Object source) {
		super(source);
	}
}
