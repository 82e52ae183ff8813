/*
 * Swing panel that puts an optional header, wrapped in a loading-progress layer, at the top, a
 * scrollable column of configured buttons on the left and a browser component in the center. Every
 * constructor ends in one private constructor, which fixes the browser type and calls init. init
 * uses the supplied Browser or creates one for the given URL, then builds the buttons against it.
 * A "Loading" property change from the browser switches the progress layer's busy state. Getters
 * and navigation forward to the browser and return null or do nothing once closeBrowser has
 * cleared it.
 */
package com.bridevik.browser;

import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.porting.Porting;
import com.bridevik.swing.progress.LoadingProgress;
import com.bridevik.ui.BaseButtonsPanel;
import com.teamdev.jxbrowser.BrowserType;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

public class NewsPanel extends JPanel {

	public static final int kRightOnScreen = 1;
	public static final int kCenterOnScreen = 2;

	Browser browser = null;
	LoadingProgress progressLayer = null;
	WebButtonsPanel buttons;

	/**
	 * The constructor replaces this value, so this initializer only holds the preferred type until
	 * then.
	 */
	protected BrowserType _browserType = Porting.getPorting().getPreferedWebBrowser();

	public NewsPanel(Browser aBrowser) {
		this(null, null, aBrowser);
	}

	public NewsPanel(String url, JComponent headerPanel) {
		this(url, headerPanel, (Browser)null);
	}

	public NewsPanel(String url, JComponent headerPanel,  BrowserType browserType) {
		this(url, headerPanel, null, browserType);
	}

	private NewsPanel(String url, JComponent headerPanel,  Browser aBrowser) {
		this(url, headerPanel, aBrowser, null);
	}

	private NewsPanel(String url, JComponent headerPanel, Browser aBrowser, BrowserType browserType) {
		super();

		// A null type falls back to the platform's preferred browser, so the Browser-based
		// constructors get the same default.
		_browserType = browserType != null ? browserType : Porting.getPorting().getPreferedWebBrowser();
		setLayout(new BorderLayout(0, 0));

		init(url, headerPanel, aBrowser);
	}

	/**
	 * Shows or hides the browser component together with the panel.
	 */
	public void setVisible(boolean aFlag) {
		if(browser != null)
			browser.setVisible(aFlag);

		super.setVisible(aFlag);
	}

	/**
	 * Stops the busy indicator and disposes the browser, then clears both fields so the
	 * null-checking getters return null afterwards.
	 */
	public void closeBrowser() {
		if(progressLayer != null) progressLayer.setBusy(false);

		progressLayer = null;

		if(browser != null)
			browser.dispose();

		browser = null;
	}



	/**
	 * Subclasses override this to choose which button set is built; the default is the web
	 * settings map.
	 */
	protected Map getButtonsDefintions() {
		return PrivateLabelManager.getWebSettings();
	}

	public void setLogoutVisible(boolean vis) {
		buttons.setLogoutVisible(vis);
	}

	public void setLogoutDisplay(boolean dis){
		buttons.setLogoutDisplay(dis);
	}

	/**
	 * Does nothing here; the "_close" button calls it, and window-hosted subclasses override it.
	 */
	protected void handleClose() {

	}

	protected void handlePrint() {
		browser.handlePrint();
	}

	protected void init(String url, JComponent headerPanel, Browser aBrowser) {

		JComponent subject = null;
		if(headerPanel != null)
			subject = buildSubjectPanel(headerPanel);

		// buildMainListPanel overwrites this field when no browser was passed in.
		browser = aBrowser;

		JComponent main = browser;
		if(main == null)
			main = buildMainListPanel(url);


		// This must come after the browser is created above, because buildButtonsPanel hands the
		// current browser to the buttons.
		buttons = (WebButtonsPanel)buildButtonsPanel() ;

		browser.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				// The event name is matched ignoring case; progressLayer is non-null only when a
				// header panel was given.
				if(evt.getPropertyName().equalsIgnoreCase("Loading") && progressLayer != null)
					progressLayer.setBusy(((Boolean)evt.getNewValue()).booleanValue());
			}
		});


		if(subject != null)
			add(subject, BorderLayout.NORTH);

		JScrollPane scrollButtons = new JScrollPane(buttons) {
			private boolean bExtended = false;
			public void paint(Graphics g) {
				// This runs once, on the first paint. If the vertical bar has a width at that
				// moment, the preferred width grows by that amount so the bar does not narrow the
				// buttons: 120 px of buttons plus a 15 px bar gives 135. If the width is zero
				// then, the size never changes.
				if(!bExtended) {
					int scrollBarWidth = getVerticalScrollBar().getWidth();
					if(scrollBarWidth > 0)
						setPreferredSize(new Dimension(getPreferredSize().width + scrollBarWidth,getPreferredSize().height));
					bExtended = true;
				}
				super.paint(g);
			}
		};

		scrollButtons.setOpaque(false);
		scrollButtons.setBorder(new EmptyBorder(0,0,0,0));
		scrollButtons.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scrollButtons.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		// Starts the scroll pane at the buttons' own preferred width.
		scrollButtons.setPreferredSize(new Dimension(buttons.getPreferredSize().width, scrollButtons.getPreferredSize().height));

		add(scrollButtons, BorderLayout.WEST);
		add(main, BorderLayout.CENTER);

		invalidate();
		validate();
		revalidate();
		repaint();
	}
	protected JComponent buildSubjectPanel(JComponent headerPanel) {

		// Also stores the progress layer that the loading listener drives.
		progressLayer = LoadingProgress.factoryMethod(headerPanel);
		return progressLayer.getProgressLayer();
	}

	protected BaseButtonsPanel buildButtonsPanel() {
		BaseButtonsPanel buttons = new WebButtonsPanel(this, browser, getButtonsDefintions());

		return buttons;
	}

	JScrollPane scrollingList = null;

	/**
	 * True only when the platform returns a Mac_10_4_Browser for the default URL; any other
	 * browser gives false.
	 */
	public static boolean isOldMacBrowserType() {
		boolean ret = false;
		Browser br = Porting.getPorting().getBrowser(WebButtonsPanel.getDefaulrURL());

		if(br instanceof Mac_10_4_Browser) 
			ret = true;
		else if(br instanceof DefaultBrowser) {
			ret = false;
		}

		return ret;
	}

	protected JComponent buildMainListPanel(String url) {


		// Uses the first configured web URL when no URL is given, and stores the result in the
		// browser field as well as returning it.
		browser = Porting.getPorting().getBrowser((url != null) ? url : WebButtonsPanel.getDefaulrURL() , _browserType);

		return browser;
	}

	public String getHTML() {
		String strHTML = null;
		if(this.browser != null)
			strHTML = browser.getContent();
		
		return strHTML;
	}

	public String getViewPageSource() {
		String strPageSrc = null;
		if(this.browser != null)
			strPageSrc = browser.getViewPageSource();
		
		return strPageSrc;
	}

	public String getInitPageTitle() {
		return browser.getInitPageTitle();
	}

    /**
     * Load the url into the web browser
     * param url The url to load
     */
    public void navigaetTo(String url) {
		// Ignored after closeBrowser.
		if(this.browser != null) {
    		browser.load(url);
		}
    }

	public void deleteCookies() {
		if(this.browser != null) {
			browser.deleteCookies();
		}
	}
}
