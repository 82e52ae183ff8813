package com.bridevik.browser;

import com.bridevik.ui.BaseButtonsPanel;

/**
 * Shopping cart panel whose button bar has no back, print or refresh buttons.
 */
public class KodakShoppingCartPanel extends ShoppingCartPanel {

	/**
	 * Create a ShoppingCartPanel around an existing browser.
	 * 
	 * @param theJXBrowser
	 */
	public KodakShoppingCartPanel(Browser theJXBrowser) {
		super(theJXBrowser);
	}

	/**
	 * Create a ShoppingCartPanel for free browsing.
	 * 
	 * @param lastURL
	 */
	public KodakShoppingCartPanel(String lastURL) {
		super(lastURL);
	}

	@Override
	protected BaseButtonsPanel buildButtonsPanel() {

		// Assumes the parent builds a WebButtonsPanel; any other type throws ClassCastException.
		WebButtonsPanel bbap = (WebButtonsPanel)super.buildButtonsPanel();
		
		if (bbap._back != null)			bbap._back.setVisible(false);
		if (bbap._print != null)		bbap._print.setVisible(false);
		if (bbap._refresh != null)		bbap._refresh.setVisible(false);
		
		return (BaseButtonsPanel)bbap;
	}
}
