package com.bridevik.photobook.ui;

import com.bridevik.framework.main.TransparentBackground;
import com.bridevik.ui.ContentTabs;

import java.awt.BorderLayout;

/**
 * An empty panel on a transparent background with a BorderLayout, ready for its content to be
 * added.
 */
public class ContentPanel extends TransparentBackground {
	

	private ContentTabs tabs;

	/**
	 * This is the default constructor
	 */
	public ContentPanel() {
		super();
		init();
	}
 

	private void init() {
		this.setLayout(new BorderLayout());
	}

}
