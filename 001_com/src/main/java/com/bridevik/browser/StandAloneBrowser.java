package com.bridevik.browser;

import com.dordefen.shared.swing.SwingRunnable;
import com.dordefen.shared.swing.SwingTools;
import com.bridevik.porting.Porting;
import com.teamdev.jxbrowser.BrowserType;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * A browser panel in a window of its own. The owning window is kept in parent; while the close
 * listener is in place, closing that window closes the browser.
 */
public class StandAloneBrowser extends NewsPanel {

	protected Window parent = null;

	private WindowListener closeListener = null;

	public StandAloneBrowser(Browser browser) {
		super(browser);
	}

	public StandAloneBrowser(String url, BrowserType browserType) {
		super(url, null, browserType);
	}

	public void setParent(JFrame frame) {
		setParentWindow(frame);
	}

	public void setParent(JDialog dialog) {
		setParentWindow(dialog);
	}

	private void setParentWindow(Window window) {
		removeCloseListener();
		parent = window;
		closeListener = new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent e) {
				closeBrowser();
			}
		};
		parent.addWindowListener(closeListener);
	}

	/**
	 * Leaves the browser open when the window closes, so the window can be reused for another panel.
	 */
	public void removeCloseListener() {
		if (parent != null && closeListener != null)
			parent.removeWindowListener(closeListener);
		closeListener = null;
	}

	/**
	 * The "_close" button hides and disposes the owning window.
	 */
	@Override
	protected void handleClose() {
		if (parent != null) {
			parent.setVisible(false);
			parent.dispose();
		}
	}

	/**
	 * Puts the panel into the frame and shows it.
	 */
	public static void setupBrowserWindow(JFrame frame, StandAloneBrowser panel) {
		panel.setParent(frame);
		frame.getContentPane().add(panel, BorderLayout.CENTER);
		frame.pack();
		frame.setVisible(true);
	}

	/**
	 * Opens the url in the system's browser. The system's browser shows no window of the program,
	 * so the result is a frame that is never shown: callers waiting while it is visible go on at
	 * once, as after the embedded window is closed.
	 */
	public static JFrame openInExtrenalBrowser(String url) {
		Porting.getPorting().openURL(url);
		// the look and feel makes components on the Swing thread only
		SwingRunnable runnable = new SwingRunnable() {
			public void run() {
				setResult(new JFrame());
			}
		};
		SwingTools.safeInvokeAndWait(runnable);
		return (JFrame) runnable.getResult();
	}
}
