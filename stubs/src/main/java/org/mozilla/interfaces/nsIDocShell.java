/* Stand-in for the JavaXPCOM interfaces (org.mozilla.interfaces): not the real library. Only the members the project
   calls or implements; there is no XPCOM behind them, so the members callers only call fail when reached. */
package org.mozilla.interfaces;

/**
 * Every member throws instead of acting on a docshell, and setAllowAuth, Images, MetaRedirects,
 * Plugins and Subframes take Object here, where the real interface takes boolean.
 */
public interface nsIDocShell extends nsISupports {
    default void setAllowJavascript(boolean p0) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default boolean getAllowJavascript() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default boolean getAllowAuth() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default boolean getAllowImages() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default boolean getAllowMetaRedirects() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default boolean getAllowPlugins() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default boolean getAllowSubframes() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default float getZoom() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void setAllowAuth(Object p0) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void setAllowImages(Object p0) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void setAllowMetaRedirects(Object p0) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void setAllowPlugins(Object p0) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void setAllowSubframes(Object p0) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }
}
