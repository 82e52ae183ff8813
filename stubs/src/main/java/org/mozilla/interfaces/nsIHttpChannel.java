/* Stand-in for the JavaXPCOM interfaces (org.mozilla.interfaces): not the real library. Only the members the project
   calls or implements; there is no XPCOM behind them, so the members callers only call fail when reached. */
package org.mozilla.interfaces;

public interface nsIHttpChannel extends nsISupports {
    default nsISupports getLoadGroup() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default nsIInterfaceRequestor getNotificationCallbacks() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default boolean getRequestSucceeded() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default long getResponseStatus() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default String getResponseStatusText() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }
}
