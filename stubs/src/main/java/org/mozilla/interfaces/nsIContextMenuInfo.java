/* Stand-in for the JavaXPCOM interfaces (org.mozilla.interfaces): not the real library. Only the members the project
   calls or implements; there is no XPCOM behind them, so the members callers only call fail when reached. */
package org.mozilla.interfaces;

public interface nsIContextMenuInfo extends nsISupports {
    default String getAssociatedLink() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default nsIURI getBackgroundImageSrc() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default nsIURI getImageSrc() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default nsIDOMEvent getMouseEvent() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default nsIDOMNode getTargetNode() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }
}
