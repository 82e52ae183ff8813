/* Stand-in for the JavaXPCOM interfaces (org.mozilla.interfaces): not the real library. Only the members the project
   calls or implements; there is no XPCOM behind them, so the members callers only call fail when reached. */
package org.mozilla.interfaces;

public interface nsIDownloadManager extends nsISupports {
    default nsISimpleEnumerator getActiveDownloads() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default nsIDownload addDownload(short p0, nsIURI p1, nsIURI p2, String p3, Object p4, long p5, nsILocalFile p6, nsIWebBrowserPersist p7) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default long getActiveDownloadCount() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void pauseDownload(Object p0) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void resumeDownload(Object p0) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    short DOWNLOAD_TYPE_DOWNLOAD = 1;
}
