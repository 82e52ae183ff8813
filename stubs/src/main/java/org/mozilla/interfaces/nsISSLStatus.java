/* Stand-in for the JavaXPCOM interfaces (org.mozilla.interfaces): not the real library. Only the members the project
   calls or implements; there is no XPCOM behind them, so the members callers only call fail when reached. */
package org.mozilla.interfaces;

public interface nsISSLStatus extends nsISupports {
    default boolean getIsDomainMismatch() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default boolean getIsNotValidAtThisTime() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default boolean getIsUntrusted() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default nsIX509Cert getServerCert() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }
}
