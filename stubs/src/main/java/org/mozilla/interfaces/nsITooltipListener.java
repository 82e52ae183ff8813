/* Stand-in for the JavaXPCOM interfaces (org.mozilla.interfaces): not the real library. Only the members the project
   calls or implements; there is no XPCOM behind them, so the members callers only call fail when reached. */
package org.mozilla.interfaces;

public interface nsITooltipListener extends nsISupports {
    default void onHideTooltip() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void onShowTooltip(int p0, int p1, String p2) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void setLifecycleListener(nsISupports p0) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void setStatusListener(nsISupports p0) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void setTitleListener(nsISupports p0) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }
}
