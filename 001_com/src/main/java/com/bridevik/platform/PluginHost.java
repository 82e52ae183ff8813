/*
 * Contract for hosting plugins: installing them, opening or claiming windows by id, and closing
 * the active plugin.
 */
package com.bridevik.platform;

import java.util.List;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.MenuElement;

public interface PluginHost {
	public void installPlugins();
	public void pluginRequestsWindow(String windowId);
	/**
	 * The second form also passes the content, menus, tool menus and actions to show in the
	 * requested window.
	 */
	public void pluginRequestsWindow(String windowId, final JComponent ui, final List<MenuElement> menus, final List<MenuElement> toolsMenus, final List<Action> menuActions);
	public boolean pluginHandlesWindow(String windowId);
	public void closeActivePlugin();
}
