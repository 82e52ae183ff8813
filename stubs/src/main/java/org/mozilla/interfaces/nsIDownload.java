/* Stand-in for the JavaXPCOM interfaces (org.mozilla.interfaces): not the real library. Only the members the project
   calls or implements; there is no XPCOM behind them, so the members callers only call fail when reached. */
package org.mozilla.interfaces;

public interface nsIDownload extends nsISupports {
    default long getId() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default nsIURI getSource() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default nsIURI getTarget() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default long getAmountTransferred() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default String getDisplayName() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default boolean getResumable() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default long getSize() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default long getStartTime() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default nsILocalFile getTargetFile() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }
}
