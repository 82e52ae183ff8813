/* Stand-in for the JavaXPCOM interfaces (org.mozilla.interfaces): not the real library. Only the members the project
   calls or implements; there is no XPCOM behind them, so the members callers only call fail when reached. */
package org.mozilla.interfaces;

public interface nsICacheService extends nsISupports {
    default void evictEntries(int p0) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void visitEntries(nsISupports p0) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }
}
