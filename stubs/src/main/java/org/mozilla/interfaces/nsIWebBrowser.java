/* Stand-in for the JavaXPCOM interfaces (org.mozilla.interfaces): not the real library. Only the members the project
   calls or implements; there is no XPCOM behind them, so the members callers only call fail when reached. */
package org.mozilla.interfaces;

public interface nsIWebBrowser extends nsISupports {
    default nsIDOMWindow getContentDOMWindow() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void addWebBrowserListener(nsISupports p0, String p1) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void setContainerWindow(nsISupports p0) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void setParentURIContentListener(nsISupports p0) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void removeWebBrowserListener(nsISupports p0, Object p1) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default nsIWebBrowserChrome getContainerWindow() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }
}
