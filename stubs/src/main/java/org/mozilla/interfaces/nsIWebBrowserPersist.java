/* Stand-in for the JavaXPCOM interfaces (org.mozilla.interfaces): not the real library. Only the members the project
   calls or implements; there is no XPCOM behind them, so the members callers only call fail when reached. */
package org.mozilla.interfaces;

public interface nsIWebBrowserPersist extends nsISupports {
    default void setProgressListener(nsISupports p0) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void saveURI(nsIURI p0, Object p1, Object p2, Object p3, Object p4, Object p5) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default long getPersistFlags() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void saveDocument(nsIDOMDocument p0, nsILocalFile p1, nsILocalFile p2, String p3, long p4, long p5) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void setPersistFlags(long p0) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }
}
