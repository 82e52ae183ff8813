/* Stand-in for the JavaXPCOM interfaces (org.mozilla.interfaces): not the real library. Only the members the project
   calls or implements; there is no XPCOM behind them, so the members callers only call fail when reached. */
package org.mozilla.interfaces;

public interface nsIAuthInformation extends nsISupports {
    default long getFlags() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    short AUTH_PROXY = 1;

    short ONLY_PASSWORD = 2;

    default String getPassword() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default String getUsername() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void setPassword(String p0) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void setUsername(String p0) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }
}
