/*
 * A single left-hand page on which a layout's picture and caption holders can be placed and moved
 * freely. loadLayout clears the page and lays out the holders. extractLayout turns the page's
 * current pictures and captions back into a PageLayout, using the loaded layout's orientation and
 * the project's book type.
 */
package com.bridevik.photobook.editor.layout;

import com.bridevik.photobook.domain.Page;
import com.bridevik.photobook.domain.PageLayout;
import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.helper.LayoutHelper;
import com.bridevik.photobook.ui.MainWindow;

import java.awt.Rectangle;

/**
 * Specialized page implementation for the layout editor. Abstracted out main interaction features into 
 * base class.
 *
 */
public class LayoutEditorPage extends EditorPage {

	private PageLayout layout = null;

	public LayoutEditorPage(MainWindow window) {
		super(window.getWindow(), new Rectangle(), true, true, 0,
				window);
		page = new Page();
		page.setNumber(2); // make a left page

	}

	/**
	 * Overridden from base class to allow movable items
	 */
	@Override
	public boolean isLayoutLocked() {
		return false;
	}

	public void loadLayout(PageLayout layout) {
		if (layout != null) {
			// Clears first so a new layout never mixes with the previous layout's items.
			clearLayout();
			this.layout = layout;
			layoutPictureHolders(layout.getPictureHolders());
			layoutCaptions(layout.getCaptionHolders());
			pageHasLayout = true;
			// Deselecting, repainting and notifying listeners happen only after all holders are
			// placed.
			deselectAll(null);
			getDrawingPanel().repaint();
     		fireStateChanged();
		} else {
			clearLayout();
			this.layout = null;
		}
	}

	@Override
	public boolean accepts(Object layoutListItem) {
		// Returns false for any item, so this page accepts none.
		return false;
	}

	public PageLayout extractLayout() {
		PageLayout result = null;
		// Returns null when no layout is loaded.
		if (layout != null) {
			Page page = extractPage();
			result = LayoutHelper.extractLayout(page, layout.getOrientation(), window.getProject().
					getBook().getType());
		}
		return result;
	}

	@Override
	public Page extractPage() {
		// The new Page carries only pictures and captions; its number is not set.
		Page page = new Page();
		page.setPictures(extractPictures());
		page.setCaptions(extractCaptions());
		return page;
	}

	@Override
	public PageLayout getPageLayout() {
		return layout;
	}

	@Override
	public boolean isRightPage() {
		return false;
	}

	@Override
	public boolean isLeftPage() {
		return true;
	}

}
