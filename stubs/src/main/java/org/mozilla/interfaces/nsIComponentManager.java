/* Stand-in for the JavaXPCOM interfaces (org.mozilla.interfaces): not the real library. Only the members the project
   calls or implements; there is no XPCOM behind them, so the members callers only call fail when reached. */
package org.mozilla.interfaces;

public interface nsIComponentManager extends nsISupports {
    default nsISupports createInstanceByContractID(String p0, Object p1, String p2) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default nsISupports createInstance(String p0, nsISupports p1, String p2) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }
}
