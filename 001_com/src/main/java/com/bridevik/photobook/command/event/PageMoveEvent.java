package com.bridevik.photobook.command.event;

import com.bridevik.photobook.editor.book.BookEditor;

import java.awt.event.ActionEvent;

/**
 * Moves a page of the book from one index to another; the book editor is the event source.
 */
public class PageMoveEvent extends ActionEvent {

	private static final long serialVersionUID = 1L;

	private int oldIndex;
	private int newIndex;

	public PageMoveEvent(BookEditor editor, int oldIndex, int newIndex) {
		super(editor, 0, "pageMove");
		this.oldIndex = oldIndex;
		this.newIndex = newIndex;
	}

	public int getOldIndex() {
		return oldIndex;
	}

	public int getNewIndex() {
		return newIndex;
	}
}
