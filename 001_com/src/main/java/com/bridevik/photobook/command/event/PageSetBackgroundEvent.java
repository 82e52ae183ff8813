package com.bridevik.photobook.command.event;

import com.bridevik.photobook.domain.PageBackground;
import com.bridevik.photobook.editor.book.EditorPage;

import java.awt.event.ActionEvent;

/**
 * Sets a background (or an overlay) on a page or on the whole spread; the page is the event source.
 */
public class PageSetBackgroundEvent extends ActionEvent {

	private static final long serialVersionUID = 1L;

	private PageBackground background = null;
	private boolean spread = false;
	private boolean overlay = false;

	public PageSetBackgroundEvent(EditorPage page, PageBackground background, boolean spread, boolean overlay) {
		super(page, 0, "pageSetBackground");
		this.background = background;
		this.spread = spread;
		this.overlay = overlay;
	}

	public PageBackground getBackground() {
		return background;
	}

	public boolean isSpread() {
		return spread;
	}

	public boolean isOverlay() {
		return overlay;
	}
}
