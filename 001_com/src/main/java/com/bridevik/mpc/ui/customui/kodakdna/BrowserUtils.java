/*
 * Holds one shared browser, built from the default URL on the first openBrowser call and reused
 * after that; closeBrowser disposes it and clears the field so the next call builds a new one.
 */
package com.bridevik.mpc.ui.customui.kodakdna;

import com.bridevik.browser.Browser;
import com.bridevik.browser.WebButtonsPanel;
import com.bridevik.porting.Porting;

import javax.swing.JComponent;

public class BrowserUtils {
	static Browser browser = null;
	public static JComponent openBrowser(String url) {
		if (browser == null)
			browser = Porting.getPorting().getBrowser(WebButtonsPanel.getDefaulrURL());
		return browser;
	}
	public static void closeBrowser() {
		if (browser != null) {
			browser.dispose();
		}
		browser = null;
	}
}
