/* Stand-in for the JavaXPCOM interfaces (org.mozilla.interfaces): not the real library. Only the members the project
   calls or implements; there is no XPCOM behind them, so the members callers only call fail when reached. */
package org.mozilla.interfaces;

public interface nsIPrintSettingsService extends nsISupports {
    default void initPrintSettingsFromPrefs(nsIPrintSettings p0, boolean p1, Object p2) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void initPrintSettingsFromPrinter(String p0, nsIPrintSettings p1) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void savePrintSettingsToPrefs(nsIPrintSettings p0, boolean p1, Object p2) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default nsIPrintSettings getGlobalPrintSettings() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }
}
