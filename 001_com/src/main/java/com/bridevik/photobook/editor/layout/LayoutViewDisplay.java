/*
 * Places the layout editor's page at the left-page position inside the view, and applies the
 * display's current transform to every page the editor reports.
 */
package com.bridevik.photobook.editor.layout;

import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.editor.book.PageBookViewDisplay;
import com.bridevik.photobook.editor.book.PageContainer;

import java.util.List;

/**
 * View management for the layout editor.
 *
 */
public class LayoutViewDisplay extends PageBookViewDisplay {

	private LayoutView view = null;

	public LayoutViewDisplay(LayoutView view, PageContainer editor) {
		super(view, editor);
		this.view = view;
	}

	@Override
	public void showPage(int pageNum) {
		// With a LayoutEditor as the container, any number gives its single page; a null page
		// would throw here.
		EditorPage panel = editor.getPage(pageNum);
		panel.setLocation(leftPanelLocation);
		view.add(panel);
	}

	@Override
	public void adjustPageTransforms() {
		List pages = editor.getPages();
		for (int i = 0; i < pages.size(); i++) {
			EditorPage panel = (EditorPage) pages.get(i);
			// Null entries are skipped.
			if (panel != null) {
				panel.setTransform(getTransform());
			}
		}
	}
	
}
