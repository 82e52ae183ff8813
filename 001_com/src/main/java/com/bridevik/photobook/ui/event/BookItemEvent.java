package com.bridevik.photobook.ui.event;

import java.util.EventObject;

/**
 * Tells listeners that an item of the book (a picture, caption or background) changed its
 * selection state; the source is the BookItemSelectable that holds the item.
 */
public class BookItemEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	public static final int SELECTED = 1;
	public static final int DESELECTED = 2;

	private Object item;
	private int state;

	public BookItemEvent(BookItemSelectable source, Object item, int state) {
		super(source);
		this.item = item;
		this.state = state;
	}

	public Object getItem() {
		return item;
	}

	public int getState() {
		return state;
	}
}
