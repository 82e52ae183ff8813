/* Stand-in for the JavaXPCOM interfaces (org.mozilla.interfaces): not the real library. Only the members the project
   calls or implements; there is no XPCOM behind them, so the members callers only call fail when reached. */
package org.mozilla.interfaces;

public interface nsISHistoryListener extends nsISupports {
    default boolean onHistoryGoBack(nsIURI p0) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default boolean onHistoryGoForward(nsIURI p0) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default boolean onHistoryGotoIndex(int p0, nsIURI p1) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void onHistoryNewEntry(nsIURI p0) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default boolean onHistoryPurge(int p0) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default boolean onHistoryReload(nsIURI p0, long p1) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }
}
