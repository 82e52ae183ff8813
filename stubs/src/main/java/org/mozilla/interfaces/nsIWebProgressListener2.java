/* Stand-in for the JavaXPCOM interfaces (org.mozilla.interfaces): not the real library. Only the members the project
   calls or implements; there is no XPCOM behind them, so the members callers only call fail when reached. */
package org.mozilla.interfaces;

public interface nsIWebProgressListener2 extends nsIWebProgressListener {
    default void onLocationChange(nsIWebProgress p0, nsIRequest p1, nsIURI p2) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void onProgressChange(nsIWebProgress p0, nsIRequest p1, int p2, int p3, int p4, int p5) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void onProgressChange64(nsIWebProgress p0, nsIRequest p1, long p2, long p3, long p4, long p5) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default boolean onRefreshAttempted(nsIWebProgress p0, nsIURI p1, int p2, boolean p3) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void onSecurityChange(nsIWebProgress p0, nsIRequest p1, long p2) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void onStateChange(nsIWebProgress p0, nsIRequest p1, long p2, long p3) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void onStatusChange(nsIWebProgress p0, nsIRequest p1, long p2, String p3) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }
}
