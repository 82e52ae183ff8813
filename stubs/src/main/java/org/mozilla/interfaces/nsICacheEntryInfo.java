/* Stand-in for the JavaXPCOM interfaces (org.mozilla.interfaces): not the real library. Only the members the project
   calls or implements; there is no XPCOM behind them, so the members callers only call fail when reached. */
package org.mozilla.interfaces;

public interface nsICacheEntryInfo extends nsISupports {
    default String getClientID() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default long getDataSize() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default String getDeviceID() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default long getExpirationTime() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default int getFetchCount() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default String getKey() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default long getLastFetched() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default long getLastModified() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default boolean isStreamBased() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }
}
