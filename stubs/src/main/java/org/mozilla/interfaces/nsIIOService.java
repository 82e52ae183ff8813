/* Stand-in for the JavaXPCOM interfaces (org.mozilla.interfaces): not the real library. Only the members the project
   calls or implements; there is no XPCOM behind them, so the members callers only call fail when reached. */
package org.mozilla.interfaces;

public interface nsIIOService extends nsISupports {
    default nsIURI newURI(String p0, String p1, nsIURI p2) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default nsIURI newFileURI(nsILocalFile p0) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }
}
