/*
 * Base for menu bars shared across windows. factoryMethod fetches the menu bar from BaseUI on the
 * Swing thread, calls init with the menus and actions, and returns it to the caller after waiting.
 * The close button field is filled by subclasses through addProjectCloseButton; performClose then
 * runs its action.
 */
package com.bridevik.platform;

import com.dordefen.shared.swing.SwingRunnable;
import com.dordefen.shared.swing.SwingTools;
import com.bridevik.platformui.BaseUI;

import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JMenuBar;
import javax.swing.MenuElement;

public abstract class SharedMenuBar extends JMenuBar {
	protected JButton projectCloseButton = null;
	List<Action> actions = null;
	
	protected SharedMenuBar() {
	}
	
	protected void init(boolean mainAppWindow, List<MenuElement> menus, List<MenuElement> toolMenus, List<Action> actions) {
		// Only the actions are kept at this level; the flag and both menu lists are not stored
		// here.
		this.actions = actions;
	}
	
	public static SharedMenuBar factoryMethod(final boolean mainAppWindow, final List<MenuElement> menus, final List<MenuElement> toolMenus, final List<Action> actions) {
		
		SwingRunnable runnable = new SwingRunnable() { 
			public void run() { 
				SharedMenuBar result = BaseUI.getInstance().getMenuBar();
				result.init(mainAppWindow, menus, toolMenus, actions);
				this.setResult(result);
			}; 
		};
		// Blocks the calling thread until run has finished, so getResult below returns the
		// initialized bar.
		SwingTools.safeInvokeAndWait(runnable);
		return (SharedMenuBar)runnable.getResult();
	}
	
	public abstract void addProjectCloseButton(Action action);
	
	public boolean hasProjectCloseButton() {
		return projectCloseButton!=null;
	}
	
	public JButton getProjectCloseButton() {
		return projectCloseButton;
	}
	
	public List<Action> getActions() {
		return actions;
	}
	
	/**
	 * Does nothing when no close button exists or it has no action; otherwise it invokes the
	 * action with a null event.
	 */
	public void performClose() {
		if(hasProjectCloseButton() && getProjectCloseButton().getAction()!=null) {
			getProjectCloseButton().getAction().actionPerformed(null);
		}
	}
	
	public boolean handleKeyEvent(KeyEvent e) {
		// The base version consumes no keys and always returns false.
		return false;
	}
}
