/* Stand-in for the JavaXPCOM interfaces (org.mozilla.interfaces): not the real library. Only the members the project
   calls or implements; there is no XPCOM behind them, so the members callers only call fail when reached. */
package org.mozilla.interfaces;

public interface nsIWindowCreator2 extends nsISupports {
    default nsIWebBrowserChrome createChromeWindow(nsIWebBrowserChrome p0, long p1) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default nsIWebBrowserChrome createChromeWindow2(nsIWebBrowserChrome p0, long p1, long p2, nsIURI p3, boolean[] p4) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default nsISupports createWindowOnEventThread(nsISupports p0, nsISupports p1, long p2) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }
}
