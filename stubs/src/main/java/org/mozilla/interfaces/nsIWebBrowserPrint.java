/* Stand-in for the JavaXPCOM interfaces (org.mozilla.interfaces): not the real library. Only the members the project
   calls or implements; there is no XPCOM behind them, so the members callers only call fail when reached. */
package org.mozilla.interfaces;

public interface nsIWebBrowserPrint extends nsISupports {
    default void exitPrintPreview() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default boolean getDoingPrint() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default boolean getDoingPrintPreview() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default int getPrintPreviewNumPages() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void print(nsIPrintSettings p0, nsISupports p1) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void printPreview(nsIPrintSettings p0, Object p1, nsIWebProgressListener p2) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void printPreviewNavigate(short p0, int p1) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }
}
