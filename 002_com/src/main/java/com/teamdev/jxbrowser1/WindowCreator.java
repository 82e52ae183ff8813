package com.teamdev.jxbrowser1;

import java.awt.Component;

/**
 * <p>
 * WindowCreator is used to create browser windows.
 * For example if web page contains a link which needs to be opened in
 * new window, WebBrowser uses method
 * {@link com.teamdev.jxbrowser1.WindowCreator#createChildWindow(java.awt.Component, long)}
 * to create a new browser.
 * You can implement your own window creator if you need to add some additional functionality
 * to opened window.
 * </p>
 * <p>
 * To create your own window creator, create implementation of method
 * {@link com.teamdev.jxbrowser1.WindowCreator#createChildWindow(java.awt.Component, long)},
 * which creates instance of your own {@link com.teamdev.jxbrowser1.WebBrowserWindow}.
 * </p>
 * <p>
 * You can reset the default window creator using the
 * {@link com.teamdev.jxbrowser1.WebBrowserFactory#setDefaultWindowCreator(com.teamdev.jxbrowser1.WindowCreator)}
 * method.
 * </p>
 *
 * @see com.teamdev.jxbrowser1.WebBrowserWindow
 * @see com.teamdev.jxbrowser1.WebBrowserFactory
 */
public interface WindowCreator {

    /**
     * Creates new browser window.
     *
     * @param parent The parent window.
     * @param flags  The attributes of the window.
     * @return Returns newly created WebBrowserWindow.
     */
    WebBrowserWindow createChildWindow(final Component parent, final long flags);
}
