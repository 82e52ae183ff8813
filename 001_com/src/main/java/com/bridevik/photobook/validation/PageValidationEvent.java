package com.bridevik.photobook.validation;

import com.bridevik.photobook.editor.book.EditorPage;

import java.util.EventObject;

/**
 * Asks for validation after a page changed; the page is the source. operation 1 means only that
 * page changed; 0 (page added) and 2 (page removed) mean the whole book is validated again.
 */
public class PageValidationEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	public static final int PAGE_ADDED = 0;
	public static final int PAGE_CHANGED = 1;
	public static final int PAGE_REMOVED = 2;

	public int operation;

	public PageValidationEvent(EditorPage page) {
		this(page, PAGE_CHANGED);
	}

	public PageValidationEvent(EditorPage page, int operation) {
		super(page);
		this.operation = operation;
	}
}
