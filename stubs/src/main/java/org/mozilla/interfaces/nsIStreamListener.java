/* Stand-in for the JavaXPCOM interfaces (org.mozilla.interfaces): not the real library. Only the members the project
   calls or implements; there is no XPCOM behind them, so the members callers only call fail when reached. */
package org.mozilla.interfaces;

public interface nsIStreamListener extends nsISupports {
    default void onDataAvailable(nsIRequest p0, nsISupports p1, nsIInputStream p2, long p3, long p4) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void onStartRequest(nsIRequest p0, nsISupports p1) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void onStopRequest(nsIRequest p0, nsISupports p1, long p2) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }
}
