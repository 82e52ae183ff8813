/*
 * Web panel with no header; openWebPage delegates to ShoppingCartPanel.openURL.
 */
package com.bridevik.browser;

public class PlainWebPanel extends NewsPanel {


	public PlainWebPanel(String url) {
		super(url, null);
	}

	public static void  openWebPage(String url) {
		ShoppingCartPanel.openURL(url);
	}
}
