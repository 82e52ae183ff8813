/* Stand-in for the JavaXPCOM interfaces (org.mozilla.interfaces): not the real library. Only the members the project
   calls or implements; there is no XPCOM behind them, so the members callers only call fail when reached. */
package org.mozilla.interfaces;

public interface nsIWebPageDescriptor extends nsISupports {
    short DISPLAY_AS_SOURCE = 1;

    short DISPLAY_NORMAL = 2;

    default nsISupports getCurrentDescriptor() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void loadPage(Object p0, Object p1) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }
}
