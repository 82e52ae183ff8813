package com.teamdev.jxbrowser1;

/**
 * A window that shows a browser, made by a WindowCreator for a page's new window.
 */
public interface WebBrowserWindow {
    void setWebBrowser(WebBrowser browser);

    void setSize(int width, int height);

    void setVisible(boolean visible);

    void setModal(boolean modal);

    void setResizable(boolean resizable);

    boolean isResizable();

    void close();

    boolean isClosed();
}
