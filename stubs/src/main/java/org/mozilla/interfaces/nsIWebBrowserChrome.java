/* Stand-in for the JavaXPCOM interfaces (org.mozilla.interfaces): not the real library. Only the members the project
   calls or implements; there is no XPCOM behind them, so the members callers only call fail when reached. */
package org.mozilla.interfaces;

public interface nsIWebBrowserChrome extends nsISupports {
    default nsIWebBrowser getWebBrowser() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default nsIWebBrowserFocus getWebBrowserFocus() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void realizeBrowser() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void setWebBrowser(nsIWebBrowser p0) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    short CHROME_ALL = 1;

    short CHROME_OPENAS_DIALOG = 2;

    default long getChromeFlags() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }
}
