/* Stand-in for the JavaXPCOM interfaces (org.mozilla.interfaces): not the real library. Only the members the project
   calls or implements; there is no XPCOM behind them, so the members callers only call fail when reached. */
package org.mozilla.interfaces;

public interface nsIRequest extends nsISupports {
    default void cancel(long p0) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default long getLoadFlags() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default nsILoadGroup getLoadGroup() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default String getName() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default long getStatus() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default boolean isPending() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void resume() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void setLoadFlags(long p0) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void setLoadGroup(nsILoadGroup p0) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void suspend() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }
}
