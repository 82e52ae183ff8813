/* Stand-in for the JavaXPCOM interfaces (org.mozilla.interfaces): not the real library. Only the members the project
   calls or implements; there is no XPCOM behind them, so the members callers only call fail when reached. */
package org.mozilla.interfaces;

public interface nsIWebBrowserFind extends nsISupports {
    default boolean findNext() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void setEntireWord(Object p0) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void setFindBackwards(Object p0) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void setMatchCase(Object p0) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void setSearchFrames(Object p0) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void setSearchString(String p0) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void setWrapFind(Object p0) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }
}
