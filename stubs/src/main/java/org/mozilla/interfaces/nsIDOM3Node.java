/* Stand-in for the JavaXPCOM interfaces (org.mozilla.interfaces): not the real library. Only the members the project
   calls or implements; there is no XPCOM behind them, so the members callers only call fail when reached. */
package org.mozilla.interfaces;

public interface nsIDOM3Node extends nsISupports {
    default String getTextContent() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }
    default void setTextContent(String p0) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }
}
