/*
 * Standalone window showing the default news URL, with a button set made of the web settings plus
 * the cart settings' close button placed first. openURL opens that URL in an external browser when
 * configured; otherwise it builds the frame and panel on the Swing thread and returns the frame.
 */
package com.bridevik.browser;

import com.dordefen.shared.swing.SwingRunnable;
import com.dordefen.shared.swing.SwingTools;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.platform.ApplicationHost;
import com.teamdev.jxbrowser.BrowserType;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;

public class StandAloneNewsPanel extends StandAloneBrowser {

	public StandAloneNewsPanel(Browser browser) {
		super(browser);
	}

	public StandAloneNewsPanel(String url) {

		this(url, null);
	}

	public StandAloneNewsPanel(String url, BrowserType browserType) {
		super(url, browserType);
	}

	protected Map getButtonsDefintions() {
		// Scans the cart settings e0, e1, … for the first entry whose url is "_close" in any case.
		// The scan stops at the first missing key, which leaves closeItem null when no close entry
		// came before it.
		Map cartsButtonsDef = PrivateLabelManager.getWebCartSettings();
		Map closeItem = null;
		if(cartsButtonsDef != null) {
			int index = 0;
			// The outer loop body runs at most once because of the break below; the inner while
			// does the scanning.
			for(closeItem = (Map) cartsButtonsDef.get("e"+ index++); closeItem != null;) {

				boolean found = false; 
				while(closeItem != null && !found) {

					String url = (String)closeItem.get("url");
					if(url != null && url.equalsIgnoreCase("_close")) {
						found = true;
						// continue re-tests the while condition, which then ends the loop with
						// closeItem still holding the match.
						continue;
					}

					closeItem = (Map) cartsButtonsDef.get("e"+ index++);
				}
				break;
			}
		}

		

		Map buttonsDef =  super.getButtonsDefintions();

		// Without a close entry or without web settings, the base definitions are returned
		// unchanged.
		if(closeItem != null && buttonsDef != null) {
			Map newMap = new HashMap();

			newMap.put("e0", closeItem);
			int index = 0;
			// index has already been incremented when put runs, so each entry moves up one key: e0
			// goes to e1 and e1 to e2, leaving e0 for the close button.
			for(Map item = (Map) buttonsDef.get("e"+ index++); item != null; item = (Map) buttonsDef.get("e"+ index++))
				newMap.put("e" + index, item);

			buttonsDef = newMap;
		}

		return buttonsDef;
	}

	public static JFrame openURL() {
		if(PrivateLabelManager.useExternalBrowser())
			return openInExtrenalBrowser(WebButtonsPanel.getDefaulrURL());

		SwingRunnable runnable = new SwingRunnable() {
			public void run() {
				JFrame frame = ApplicationHost.getInstance().allocateStandAloneWindow();
				StandAloneNewsPanel panel = new StandAloneNewsPanel(WebButtonsPanel.getDefaulrURL());
				StandAloneBrowser.setupBrowserWindow(frame, panel);
				setResult(frame);
			}
		};
		SwingTools.safeInvokeAndWait(runnable);

		return (JFrame)runnable.getResult();
	}
}
