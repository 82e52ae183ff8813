/*
 * Base of the application modes: an id plus the lifecycle hooks that ModeController calls.
 */
package com.bridevik.photobook.ui.mode;

import com.bridevik.photobook.ui.MainWindow;

public abstract class AppMode {
	
	/**
	 * Ids are full class names, because ModeController creates an unknown mode by passing its id
	 * to Class.forName.
	 */
	public static final String BOOK_EDITOR = "com.bridevik.photobook.ui.mode.BookEditorMode";
	public static final String LAYOUT_EDITOR = "com.bridevik.photobook.ui.mode.LayoutEditorMode";

	protected String id = null;
	
	abstract void setup(ModeController controller, MainWindow window) ;
	abstract void switchTo() ;
	abstract void save() ;
	abstract void restore() ;
	abstract void tearDown() ;
	
	public String getID() {
		return id;
	}

}
