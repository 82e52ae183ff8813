/* Stand-in for the JavaXPCOM interfaces (org.mozilla.interfaces): not the real library. Only the members the project
   calls or implements; there is no XPCOM behind them, so the members callers only call fail when reached. */
package org.mozilla.interfaces;

public interface nsIDOMMouseEvent extends nsISupports {
    default int getButton() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default String getType() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default boolean getAltKey() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default int getClientX() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default int getClientY() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default boolean getCtrlKey() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default boolean getMetaKey() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default boolean getShiftKey() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default int getDetail() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }
}
