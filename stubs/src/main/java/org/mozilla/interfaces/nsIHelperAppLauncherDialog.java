/* Stand-in for the JavaXPCOM interfaces (org.mozilla.interfaces): not the real library. Only the members the project
   calls or implements; there is no XPCOM behind them, so the members callers only call fail when reached. */
package org.mozilla.interfaces;

public interface nsIHelperAppLauncherDialog extends nsISupports {
    default nsILocalFile promptForSaveToFile(nsIHelperAppLauncher p0, nsISupports p1, String p2, String p3, boolean p4) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void show(nsIHelperAppLauncher p0, nsISupports p1, long p2) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    short REASON_CANTHANDLE = 1;
}
