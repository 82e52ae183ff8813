/*
 * Book view for the layout editor; it uses a LayoutViewDisplay for page placement and resizing,
 * and it shows only the one editing page.
 */
package com.bridevik.photobook.editor.layout;

import com.bridevik.photobook.editor.book.BookView;
import com.bridevik.photobook.editor.book.PageContainer;

/**
 * View for the layout editor. 
 *
 */
public class LayoutView extends BookView {

	public LayoutView(PageContainer editor) {
		super(editor);
	}

	@Override
	public void init() {

		// A null layout manager means absolute positioning, so the display places the page by
		// setting its location.
		setLayout(null);
		setOpaque(false);

		viewDisplay = new LayoutViewDisplay(this, editor);
		viewDisplay.init();
		viewDisplay.adjustPageTransforms();
		addComponentListener(viewDisplay);

		editor.getWindow().getUIContext().getEditorsPanel().addPropertyChangeListener(viewDisplay);

		addMouseMotionListener(this);
		addMouseListener(this);

		setDropTarget();
	}

	public void showPage() {
		// The display only uses this number to fetch the page from the editor.
		viewDisplay.showPage(2);
		setSubject(viewDisplay.getVisiblePageBounds());
		repaint();

	}
}
