/* Stand-in for the JavaXPCOM interfaces (org.mozilla.interfaces): not the real library. Only the members the project
   calls or implements; there is no XPCOM behind them, so the members callers only call fail when reached. */
package org.mozilla.interfaces;

public interface nsISHistory extends nsISupports {
    default int getIndex() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default nsISimpleEnumerator getSHistoryEnumerator() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default int getCount() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default nsIHistoryEntry getEntryAtIndex(Object p0, boolean p1) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void purgeHistory(int p0) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }
}
