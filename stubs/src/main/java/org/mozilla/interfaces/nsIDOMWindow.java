/* Stand-in for the JavaXPCOM interfaces (org.mozilla.interfaces): not the real library. Only the members the project
   calls or implements; there is no XPCOM behind them, so the members callers only call fail when reached. */
package org.mozilla.interfaces;

public interface nsIDOMWindow extends nsISupports {
    default nsIDOMDocument getDocument() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default nsIDOMWindow getTop() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default int getScrollX() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default int getScrollY() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void sizeToContent() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void scrollByPages(int p0) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }
}
