/* Stand-in for the JavaXPCOM interfaces (org.mozilla.interfaces): not the real library. Only the members the project
   calls or implements; there is no XPCOM behind them, so the members callers only call fail when reached. */
package org.mozilla.interfaces;

public interface nsIDOMEventTarget extends nsISupports {
    default void addEventListener(String p0, nsISupports p1, boolean p2) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void removeEventListener(String p0, Object p1, boolean p2) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }
}
