/* Stand-in for the JavaXPCOM interfaces (org.mozilla.interfaces): not the real library. Only the members the project
   calls or implements; there is no XPCOM behind them, so the members callers only call fail when reached. */
package org.mozilla.interfaces;

public interface nsIWebNavigation extends nsISupports {
    default void loadURI(String p0, long p1, Object p2, nsIInputStream p3, nsIInputStream p4) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default boolean getCanGoBack() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default boolean getCanGoForward() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    short LOAD_FLAGS_NONE = 1;

    short STOP_ALL = 2;

    default nsIURI getCurrentURI() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void goBack() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void goForward() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void stop(Object p0) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default nsIDOMDocument getDocument() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default nsISHistory getSessionHistory() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void reload(Object p0) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }
}
