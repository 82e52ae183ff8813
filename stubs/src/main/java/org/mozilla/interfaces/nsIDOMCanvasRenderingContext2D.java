/* Stand-in for the JavaXPCOM interfaces (org.mozilla.interfaces): not the real library. Only the members the project
   calls or implements; there is no XPCOM behind them, so the members callers only call fail when reached. */
package org.mozilla.interfaces;

public interface nsIDOMCanvasRenderingContext2D extends nsISupports {
    default void drawWindow(nsIDOMWindow p0, int p1, int p2, int p3, int p4, String p5, long p6) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }
}
