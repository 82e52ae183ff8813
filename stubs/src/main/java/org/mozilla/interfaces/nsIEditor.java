/* Stand-in for the JavaXPCOM interfaces (org.mozilla.interfaces): not the real library. Only the members the project
   calls or implements; there is no XPCOM behind them, so the members callers only call fail when reached. */
package org.mozilla.interfaces;

public interface nsIEditor extends nsISupports {
    default nsISelectionController getSelectionController() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default boolean canCut() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void deleteSelection(short p0) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default boolean canCopy() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void copy() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void cut() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void paste(int p0) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void selectAll() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }
}
