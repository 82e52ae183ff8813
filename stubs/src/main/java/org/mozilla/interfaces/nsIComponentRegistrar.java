/* Stand-in for the JavaXPCOM interfaces (org.mozilla.interfaces): not the real library. Only the members the project
   calls or implements; there is no XPCOM behind them, so the members callers only call fail when reached. */
package org.mozilla.interfaces;

public interface nsIComponentRegistrar extends nsISupports {
    default String contractIDToCID(String p0) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void registerFactory(String p0, String p1, String p2, nsIFactory p3) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void unregisterFactory(String p0, nsIFactory p1) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }
}
