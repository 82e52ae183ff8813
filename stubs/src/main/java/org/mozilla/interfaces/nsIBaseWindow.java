/* Stand-in for the JavaXPCOM interfaces (org.mozilla.interfaces): not the real library. Only the members the project
   calls or implements; there is no XPCOM behind them, so the members callers only call fail when reached. */
package org.mozilla.interfaces;

public interface nsIBaseWindow extends nsISupports {
    default void setVisibility(boolean p0) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void setFocus() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void setPositionAndSize(int p0, int p1, int p2, int p3, boolean p4) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void destroy() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void setSize(int p0, int p1, boolean p2) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void create() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void initWindow(long p0, int p1, int p2, int p3, int p4, int p5) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void getPositionAndSize(int[] p0, int[] p1, int[] p2, int[] p3) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default boolean getVisibility() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void repaint(boolean p0) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }
}
