/* Stand-in for the JavaXPCOM interfaces (org.mozilla.interfaces): not the real library. Only the members the project
   calls or implements; there is no XPCOM behind them, so the members callers only call fail when reached. */
package org.mozilla.interfaces;

public interface nsICertOverrideService extends nsISupports {
    default void rememberValidityOverride(String p0, int p1, nsIX509Cert p2, long p3, boolean p4) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }
}
