/* Stand-in for the JavaXPCOM interfaces (org.mozilla.interfaces): not the real library. Only the members the project
   calls or implements; there is no XPCOM behind them, so the members callers only call fail when reached. */
package org.mozilla.interfaces;

public interface nsIInputStream extends nsISupports {
    default long available() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default boolean isNonBlocking() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default long read(byte[] p0, long p1) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default long readSegments(long p0, long p1, long p2) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }
}
