/* Stand-in for the JavaXPCOM interfaces (org.mozilla.interfaces): not the real library. Only the members the project
   calls or implements; there is no XPCOM behind them, so the members callers only call fail when reached. */
package org.mozilla.interfaces;

public interface nsIPrefBranch extends nsISupports {
    default void setBoolPref(String p0, int p1) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void setIntPref(String p0, int p1) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void setCharPref(String p0, String p1) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default String getCharPref(String p0) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default int getIntPref(String p0) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default boolean getBoolPref(String p0) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }
}
