/*
 * Holds one shared cursor, page zoom and navigation controller and one content tab panel, so UI
 * parts can reach each other through a single context. Each register call replaces the earlier
 * instance, and a getter returns null until its register call has run.
 */
package com.bridevik.ui;

public class CommonUIContext {
	
	/**
	 * Keys for values stored on actions; CursorController stores the icon's file under
	 * SMALL_ICON_FILE.
	 */
	public static final String DISABLED_ICON = "disabledIcon";
	public static final String ROLLOVER_ICON = "rolloverIcon";
	public static final String SELECTED_ICON = "selectedIcon";
	public static final String SMALL_ICON_FILE = "smallIconFile";

	
	public void registerCursorController(CursorController c) {
		cursorController = c;
	}
	
	public CursorController getCursorController() {
		return cursorController; 
	}

	public void registerPageZoomController(PageZoomController c) {
		pageZoomController = c;
	}
	public PageZoomController getPageZoomController() {
		return pageZoomController; 
	}


	public void registerNavigationController(NavigationController c) {
		navigationController = c;
	}
	
	public NavigationController getNavigationController() {
		return navigationController; 
	}

	
	public void registerContentTabs(ContentTabs c) {
		contentTabs = c;
	}
	public ContentTabs getContentTabs() {
		return contentTabs;
	}
	
	private CursorController cursorController;
	private PageZoomController pageZoomController;
	private NavigationController navigationController;
	private ContentTabs contentTabs;
	
}
