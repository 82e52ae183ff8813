package com.bridevik.photobook.ui;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;

/**
 * The scroll pane around the editors panel in the middle of the window. The editors panel listens
 * to the scroller's size, so it refits the page view whenever the window area changes.
 */
public class DesktopScroller extends JScrollPane {

	private static final long serialVersionUID = 1L;

	public DesktopScroller(EditorsPanel editorsPanel) {
		super(editorsPanel);
		setBorder(BorderFactory.createEmptyBorder());
		setOpaque(false);
		getViewport().setOpaque(false);
		addComponentListener(editorsPanel);
	}
}
