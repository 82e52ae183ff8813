/*
 * Builds the button column for the browser panels from a settings map whose entries sit under keys
 * e0, e1, …. Each entry carries a name, url, icons, colour and an optional target and isguide
 * flag. The urls _close, _cart, _print, _back, _logOut and _refresh (any case) name built-in
 * actions wired to the owning panel or the browser. Any other url either loads in the shared
 * browser or opens a new cart window. The static helpers read the web settings to find URLs, with
 * entry e0 as the default URL, and keep the user guide address that buildButtons may replace.
 */
package com.bridevik.browser;

import com.dordefen.shared.swing.SwingTools;
import com.bridevik.Messages;
import com.bridevik.framework.utils.InStoreManager;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.platform.LocalizationSupport;
import com.bridevik.porting.Porting;
import com.bridevik.ui.BaseButtonsPanel;
import com.bridevik.utils.BridevikUtils;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComponent;

public class WebButtonsPanel extends BaseButtonsPanel {

	Browser browser = null;
	NewsPanel ownerPanel = null;

	JComponent _refresh = null;
	JComponent _back = null;
	JComponent _print = null;
	JComponent _logOut = null;

	/**
	 * Static and shared by all instances; buildButtons overwrites it whenever an entry is flagged
	 * as the guide.
	 */
	static String userGuide = PrivateLabelManager.getUserGuideURL();

	public WebButtonsPanel(Browser browser, Map defintions) {
		this(null, browser, defintions);
	}

	public WebButtonsPanel(NewsPanel owner, Browser browser, Map defintions) {
		super();
		this.browser = browser;
		this.ownerPanel = owner;

		buildButtons(defintions);
	}

	/**
	 * Returns null when entry e<index> or its url is missing, and "default" when there are no web
	 * settings at all.
	 */
	public static String getURL(int index) {
		Map webInfo = PrivateLabelManager.getWebSettings();
		String url = null;
		if (webInfo != null) {
			Map item = (Map) webInfo.get("e" + index);
			if (item != null)
				url = (String) item.get("url");
		} else {
			url = "default";
		}

		return url;
	}

	public static String getDefaulrURL() {
		return getURL(0);
	}

	private void buildButtons(Map webInfo) {
		ArrayList<JComponent> items = new ArrayList();

		if (webInfo != null) {
			int index = 0;
			// Walks e0, e1, … and stops at the first missing key, so a gap in the numbering hides
			// every later entry.
			for (Map item = (Map) webInfo.get("e" + index++); item != null; item = (Map) webInfo.get("e" + index++)) {
				String name = (String) item.get("name");
				String locName = name;
				// Spaces are removed only for the localization key; the label stays the raw name
				// when neither key exists.
				name = name.replaceAll(" ", "");

				// "WebButton.<name>" takes precedence over the bare name as the localization key;
				// both are formatted with the partner name.
				if (LocalizationSupport.hasString("WebButton." + name))
					locName = Messages.getString("WebButton." + name, PrivateLabelManager
							.getPartnerName());
				else if (LocalizationSupport.hasString(name))
					locName = Messages.getString(name, PrivateLabelManager.getPartnerName());

				final String url = (String) item.get("url");
				String icon = (String) item.get("icon");
				String disicon = (String) item.get("disicon");
				String moicon = (String) item.get("moicon");
				Color color = Porting.getPortingUI().getProjectButtonAreaFontColor();

				// The platform's button-area colour wins; the entry's own colour is used only when
				// the platform gives none.
				if(color == null)
					color = (Color) item.get("color");

				final String target = (String) item.get("target");

				// Entries with no url or an empty url make no button.
				if (url != null && url.length() > 0) {
					// The entry counts as the guide only when isguide is present and equals the
					// Integer 1.
					boolean isguide = item.get("isguide") != null && ((Integer) item.get("isguide")).intValue() == 1 ? true
							: false;
					if (isguide)
						userGuide = (url != null) ? url : PrivateLabelManager.getUserGuideURL();

					// A "_cart" entry yields a button only when a multi-item cart is enabled;
					// every other url passes this test.
					if (!url.equalsIgnoreCase("_cart") || url.equalsIgnoreCase("_cart") && PrivateLabelManager.hasMultiItemCart()) {

						JButton button = getButton(locName, 
								new File(BridevikUtils.getResourceDir(), icon), new File(
										BridevikUtils.getResourceDir(), disicon), new File(
												BridevikUtils.getResourceDir(), moicon), color, null);
						if (isguide) {
							button.addMouseListener(new MouseAdapter() {
								public void mouseClicked(MouseEvent e) {
									openOnlineHelp();
								}
							});
						} else if (url.equalsIgnoreCase("_close")) {
							button.addMouseListener(new MouseAdapter() {
								public void mouseClicked(MouseEvent e) {
									if (ownerPanel != null)
										ownerPanel.handleClose();
								}
							});
						} else if (url.equalsIgnoreCase("_cart")) {
							button.addMouseListener(new MouseAdapter() {
								public void mouseClicked(MouseEvent e) {
									ShoppingCartPanel.openCart(PrivateLabelManager.getMultiItemShoppingCartURL());
								}
							});
						} else if (url.equalsIgnoreCase("_print")) {
							button.addMouseListener(new MouseAdapter() {
								public void mouseClicked(MouseEvent e) {
									if (ownerPanel != null)
										ownerPanel.handlePrint();
								}
							});
							_print = button;

						} else if (url.equalsIgnoreCase("_back")) {
							button.addMouseListener(new MouseAdapter() {
								public void mouseClicked(MouseEvent e) {
									browser.back();
								}
							});
							_back = button;
						} else if (url.equalsIgnoreCase("_logOut")) {
							button.addMouseListener(new MouseAdapter() {
								public void mouseClicked(MouseEvent e) {
									browser.logOut();
								}
							});
							_logOut = button;
							// The log-out button starts disabled and hidden until the owner calls
							// setLogoutVisible and setLogoutDisplay.
							setLogoutVisible(false);
							setLogoutDisplay(false);
						}
						else if (url.equalsIgnoreCase("_refresh")) {
							button.addMouseListener(new MouseAdapter() {
								public void mouseClicked(MouseEvent e) {
									browser.refresh();
								}
							});
							_refresh = button;
						}
						else {
							// A "newwindow" target goes through openCart, so the URL gets the cart
							// query parameters appended.
							if(target != null && target.equalsIgnoreCase("newwindow")) {
								button.addMouseListener(new MouseAdapter() {
									public void mouseClicked(MouseEvent e) {
										openInnewWindow(url, false);
									}
								});

							}  else {
								button.addMouseListener(new MouseAdapter() {
									public void mouseClicked(MouseEvent e) {
										browser.load(url);
									}
								});
							}
						}


						// In an in-store system the print button is created and wired but never
						// added to the panel.
						if(!(url.equalsIgnoreCase("_print") && InStoreManager
								.inStoreSystem())) {
							button.setEnabled(true);
							button.setFocusable(true);
							someButton = button;
							items.add(button);

						}
					}
				}
			}
		}

		add(items);
	}

	public void setLogoutVisible(boolean vis) {
		if(_logOut != null)
			_logOut.setEnabled(vis);
	}

	public void setLogoutDisplay(boolean dis){
		if(_logOut != null)
			_logOut.setVisible(dis);
	}

	public static void openOnlineHelp(){
		if(userGuide != null)
			Porting.getPorting().openURL(userGuide);
	}

	public static void openInnewWindow(final String url, boolean center) {
		// Runs openCart on the Swing thread and waits for it to finish.
		SwingTools.safeInvokeAndWait(new Runnable() {
			public void run() {
				ShoppingCartPanel.openCart(url);
			}
		});
	}
}
