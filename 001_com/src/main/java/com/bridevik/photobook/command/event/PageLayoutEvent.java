package com.bridevik.photobook.command.event;

import com.bridevik.photobook.domain.PageLayout;
import com.bridevik.photobook.editor.book.EditorPage;

import java.awt.Point;
import java.awt.event.ActionEvent;

/**
 * Applies a layout to a page; the page is the event source, the mouse point (may be null) is
 * where the layout was dropped.
 */
public class PageLayoutEvent extends ActionEvent {

	private static final long serialVersionUID = 1L;

	private PageLayout layout = null;
	private Point mouse = null;

	public PageLayoutEvent(EditorPage page, PageLayout layout) {
		this(page, layout, null);
	}

	public PageLayoutEvent(EditorPage page, PageLayout layout, Point mouse) {
		super(page, 0, "pageLayout");
		this.layout = layout;
		this.mouse = mouse;
	}

	public PageLayout getLayout() {
		return layout;
	}

	public Point getMouse() {
		return mouse;
	}
}
