/* Stand-in for the JavaXPCOM interfaces (org.mozilla.interfaces): not the real library. Only the members the project
   calls or implements; there is no XPCOM behind them, so the members callers only call fail when reached. */
package org.mozilla.interfaces;

public interface nsIWebBrowserChrome2 extends nsISupports {
    default void destroyBrowserWindow() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default nsIWebBrowser getWebBrowser() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void setBrowser(nsISupports p0) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void setWebBrowser(nsIWebBrowser p0) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void sizeBrowserTo(int p0, int p1) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }
}
