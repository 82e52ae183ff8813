/* Stand-in for the JavaXPCOM interfaces (org.mozilla.interfaces): not the real library. Only the members the project
   calls or implements; there is no XPCOM behind them, so the members callers only call fail when reached. */
package org.mozilla.interfaces;

public interface nsIWebBrowserFocus extends nsISupports {
    default void activate() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void deactivate() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default nsIDOMElement getFocusedElement() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void setFocusAtFirstElement() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void setFocusAtLastElement() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }
}
