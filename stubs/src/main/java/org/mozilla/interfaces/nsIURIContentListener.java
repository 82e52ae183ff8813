/* Stand-in for the JavaXPCOM interfaces (org.mozilla.interfaces): not the real library. Only the members the project
   calls or implements; there is no XPCOM behind them, so the members callers only call fail when reached. */
package org.mozilla.interfaces;

public interface nsIURIContentListener extends nsISupports {
    default boolean canHandleContent(String p0, boolean p1, String[] p2) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default boolean doContent(String p0, boolean p1, nsIRequest p2, nsIStreamListener[] p3) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default nsISupports getLoadCookie() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default nsIURIContentListener getParentContentListener() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default boolean isPreferred(String p0, String[] p1) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default boolean onStartURIOpen(nsIURI p0) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void setLoadCookie(nsISupports p0) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void setParentContentListener(nsIURIContentListener p0) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }
}
