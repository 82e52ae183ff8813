/* Stand-in for the JavaXPCOM interfaces (org.mozilla.interfaces): not the real library. Only the members the project
   calls or implements; there is no XPCOM behind them, so the members callers only call fail when reached. */
package org.mozilla.interfaces;

public interface nsIDocShellTreeItem extends nsISupports {
    default void setItemType(Object p0) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    short typeChromeWrapper = 1;

    short typeContentWrapper = 2;

    short TYPE_CONTENT_WRAPPER = 4;
}
