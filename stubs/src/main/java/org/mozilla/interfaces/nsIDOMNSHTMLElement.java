/* Stand-in for the JavaXPCOM interfaces (org.mozilla.interfaces): not the real library. Only the members the project
   calls or implements; there is no XPCOM behind them, so the members callers only call fail when reached. */
package org.mozilla.interfaces;

public interface nsIDOMNSHTMLElement extends nsISupports {
    default int getOffsetTop() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }
    default int getOffsetLeft() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }
    default String getInnerHTML() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }
    default void setInnerHTML(String p0) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }
    default int getScrollTop() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }
    default void setScrollTop(int p0) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }
    default int getScrollLeft() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }
    default void setScrollLeft(int p0) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }
    default int getScrollHeight() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }
    default int getScrollWidth() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }
}
