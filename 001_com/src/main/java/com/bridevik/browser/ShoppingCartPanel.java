/*
 * Standalone browser window for shopping-cart pages, using the cart button set and closing by
 * hiding and disposing its host window. openURL either hands the URL to an external browser or
 * builds the frame and panel on the Swing thread and waits for them. openCart first appends job
 * channel, language and version query parameters and then calls openURL.
 */
package com.bridevik.browser;

import com.dordefen.shared.swing.SwingRunnable;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.util.Debug;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.platform.ApplicationEnvironment;
import com.bridevik.platform.ApplicationHost;
import com.teamdev.jxbrowser.BrowserType;

import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class ShoppingCartPanel extends StandAloneBrowser {

	public ShoppingCartPanel(Browser browser) {
		super(browser);
	}

	public ShoppingCartPanel(String url) {
		this(url, null);
	}

	public ShoppingCartPanel(String url, BrowserType browserType) {
		super(url, browserType);
	}

	protected Map getButtonsDefintions() {
		return PrivateLabelManager.getWebCartSettings();
	}

	/**
	 * Hides the host window first, then disposes it when it is a JFrame or JDialog; other window
	 * kinds are only hidden.
	 */
	protected void handleClose() {
		if(parent != null) {
			parent.setVisible(false);
			if(parent instanceof JFrame)
				((JFrame)parent).dispose();
			else if(parent instanceof JDialog)
				((JDialog)parent).dispose();
		}
	}

	public static JFrame openURL(final String finalUrl) {
		Debug.debug("openURL: " + finalUrl);
		if(PrivateLabelManager.useExternalBrowser())
			return openInExtrenalBrowser(finalUrl);

		// The frame and panel are created inside the runnable so the Swing components are built on
		// the event thread; safeInvokeAndWait blocks until setResult has stored the frame.
		SwingRunnable runnable = new SwingRunnable() {
			public void run() {
				JFrame frame = ApplicationHost.getInstance().allocateStandAloneWindow();
				ShoppingCartPanel panel = new ShoppingCartPanel(finalUrl);
				StandAloneBrowser.setupBrowserWindow(frame, panel);
				setResult(frame);
			}
		};
		SwingTools.safeInvokeAndWait(runnable);

		return (JFrame)runnable.getResult();
	}

	
	public static void openCart(String url) {

		String cartlUrl = url;
		
		if(cartlUrl.indexOf('?') < 0 )
			cartlUrl += "?ig1=ig";


		// The test ignores case, so an existing job_channel_id in any case is kept and not
		// repeated.
		if(cartlUrl.toLowerCase().indexOf("job_channel_id") < 0)
			cartlUrl += "&job_channel_id=" + PrivateLabelManager.getJobChannelID();

		cartlUrl += "&lang=" + ApplicationEnvironment.getLanguageCode();
		cartlUrl += "&version=" + ApplicationEnvironment.getIntVersion();
		
		ShoppingCartPanel.openURL(cartlUrl);

	}
}
