/*
 * Counts open application windows. Each allocation builds an ApplicationWindow on the Swing
 * thread, installs the running application's UI into it and adds it to a list. windowClosed drops
 * a window from that list, hasWindows reports whether any remain, and getFirstWindow returns the
 * earliest one still tracked.
 */
package com.bridevik.platform;

import com.dordefen.shared.swing.SwingRunnable;
import com.dordefen.shared.swing.SwingTools;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.MenuElement;

/**
 * We are forced to track windows so we can determine when to close the application
 */
class WindowTracker {
	private List<ApplicationWindow> windows = new ArrayList<ApplicationWindow>();
	
	/**
	 * The appID argument is not used; the UI always comes from the host's current application.
	 */
	ApplicationWindow allocateApplicationWindow(String appID) {
		ApplicationWindow window = createWindow();
		window.installAppicationUI(ApplicationHost.getInstance().getApplication());
		// The window joins the list only after its UI is installed, so a failed install leaves
		// nothing tracked.
		windows.add(window);
		return window;
	}

	ApplicationWindow allocateApplicationWindow(String appID,
			final JComponent ui, final List<MenuElement> menus, final List<MenuElement> toolsMenus, final List<Action> menuActions) {
		ApplicationWindow window = createWindow();
		window.installAppicationUI(ApplicationHost.getInstance().getApplication(), ui, menus, toolsMenus, menuActions);
		windows.add(window);
		return window;
	}
	
	private ApplicationWindow createWindow() {
		
		// The constructor runs on the Swing thread; safeInvokeAndWait blocks until it finishes so
		// the result is set before it is read.
		SwingRunnable runnable = new SwingRunnable() {
			public void run() {
				ApplicationWindow window = new ApplicationWindow();
				setResult(window);
			}
		};
		SwingTools.safeInvokeAndWait(runnable);
		return (ApplicationWindow)runnable.getResult();
	}
	
	boolean hasWindows() {
		return !windows.isEmpty();
	}
	
	void windowClosed(Window window) {
		// Removal uses equals on the given window; a window not in the list is ignored.
		windows.remove(window);
	}
	
	public ApplicationWindow getFirstWindow() {
		// Throws IndexOutOfBoundsException when no window is tracked, so check hasWindows first.
		return windows.get(0);
	}
}
