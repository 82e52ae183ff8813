/* Stand-in for the JavaXPCOM interfaces (org.mozilla.interfaces): not the real library. Only the members the project
   calls or implements; there is no XPCOM behind them, so the members callers only call fail when reached. */
package org.mozilla.interfaces;

public interface nsIFilePicker extends nsISupports {
    default nsILocalFile getFile() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default short show() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void init(nsIDOMWindow p0, String p1, short p2) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void setDefaultString(String p0) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void setDisplayDirectory(nsILocalFile p0) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void appendFilter(String p0, String p1) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    short modeOpen = 1;

    short modeSave = 2;

    short returnOK = 4;

    default void appendFilters(int p0) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    short filterAll = 8;

    short filterHTML = 16;

    short filterImages = 32;

    short filterText = 64;

    short filterXML = 128;

    default nsIURI getFileURL() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    short returnReplace = 256;

    default void setFilterIndex(int p0) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }
}
