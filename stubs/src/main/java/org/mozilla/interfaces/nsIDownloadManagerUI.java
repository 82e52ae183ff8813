/* Stand-in for the JavaXPCOM interfaces (org.mozilla.interfaces): not the real library. Only the members the project
   calls or implements; there is no XPCOM behind them, so the members callers only call fail when reached. */
package org.mozilla.interfaces;

public interface nsIDownloadManagerUI extends nsISupports {
    default void show(Object p0) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void show(nsIInterfaceRequestor p0, long p1, short p2) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    short REASON_USER_INTERACTED = 1;

    default void getAttention() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default boolean getVisible() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    short REASON_NEW_DOWNLOAD = 2;
}
