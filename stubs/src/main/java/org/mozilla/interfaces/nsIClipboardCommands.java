/* Stand-in for the JavaXPCOM interfaces (org.mozilla.interfaces): not the real library. Only the members the project
   calls or implements; there is no XPCOM behind them, so the members callers only call fail when reached. */
package org.mozilla.interfaces;

public interface nsIClipboardCommands extends nsISupports {
    default boolean canCopySelection() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default boolean canCutSelection() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void copySelection() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void cutSelection() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void paste() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void selectAll() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }
}
