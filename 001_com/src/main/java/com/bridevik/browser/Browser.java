/*
 * An abstract Swing component that embedded browser implementations extend. Subclasses supply
 * navigation, printing, cookie removal and page content. The base class keeps the initial page
 * title and a per-instance exception flag, plus a static availability flag that all instances
 * share.
 */
package com.bridevik.browser;

import com.bridevik.swing.JFolderChooser.onlinesources.Facebook;

import javax.swing.JComponent;

public abstract class Browser extends  JComponent{

    public Browser() {
    }

    public Browser(String url) {
    }

    public abstract void handlePrint();

    public abstract void deleteCookies();

    public static final String kLoading = "Loading";
    public static final String kBrowserDisposed = "browserdisposed";
    /**
     * Because this is static, setHasBrowser affects every instance. It starts as true.
     */
    static boolean hasBrowser = true;
    
    boolean   browserHadExceptions = false;

    protected String        m_strInitLoadedTitle = "";

    public abstract void back();
    public abstract void load(String strUrl);
    public abstract void refresh();
    public abstract void dispose();
    public abstract String getContent();
    public abstract String getViewPageSource();
    
    public String getInitPageTitle()
    {
        return m_strInitLoadedTitle;
    }


    /**
     * Relies on the subclass's getContent returning the displayed page, which is passed to
     * Facebook.logOut.
     */
    public void logOut() {
        String strDisplayedPage = getContent();

        Facebook.logOut(strDisplayedPage);
    }


    public static boolean isHasBrowser() {
        return hasBrowser;
    }

    public static void setHasBrowser(boolean val) {
        hasBrowser = val;  
    }

	public boolean isBrowserHadExceptions() {
		return browserHadExceptions;
	}

	public void setBrowserHadExceptions(boolean browserHadExceptions) {
		this.browserHadExceptions = browserHadExceptions;
	}

  }
