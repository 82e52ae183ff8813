/*
 * Declares what callers can do with one browser of an engine. They can register listeners for each
 * event kind, navigate and move through history, read and replace the page content and its DOM,
 * run scripts, print, render the page to an image, and dispose of it. A browser also hands out the
 * shared services, the cookie storage, the new-window manager and its settings through
 * getConfigurable. AbstractBrowser provides the listener lists, the waiting and the service
 * lookups, and each engine class supplies the rest.
 */
package com.teamdev.jxbrowser;

import com.teamdev.jxbrowser.cookie.HttpCookieStorage;
import com.teamdev.jxbrowser.events.DisposeListener;
import com.teamdev.jxbrowser.events.HistoryChangeListener;
import com.teamdev.jxbrowser.events.NavigationListener;
import com.teamdev.jxbrowser.events.ProgressListener;
import com.teamdev.jxbrowser.events.StatusListener;
import com.teamdev.jxbrowser.events.TitleListener;
import com.teamdev.jxbrowser.print.PrintListener;
import com.teamdev.jxbrowser.print.PrintSettings;
import com.teamdev.jxbrowser.security.HttpSecurityHandler;

import java.awt.Component;
import java.awt.Image;
import java.util.List;

import org.w3c.dom.Document;

/**
 * A web browser of one engine type ({@link BrowserType}), created by {@link BrowserFactory}.
 */
public interface Browser {

    /**
     * Each event kind has an add, a remove and a get method; in AbstractBrowser the get methods
     * return the live listener list, not a copy.
     */
    void addDisposeListener(DisposeListener listener);

    void removeDisposeListener(DisposeListener listener);

    List<DisposeListener> getDisposeListeners();

    void addHistoryChangeListener(HistoryChangeListener listener);

    void removeHistoryChangeListener(HistoryChangeListener listener);

    List<HistoryChangeListener> getHistoryChangeListeners();

    void addNavigationListener(NavigationListener listener);

    void removeNavigationListener(NavigationListener listener);

    List<NavigationListener> getNavigationListeners();

    void addProgressListener(ProgressListener listener);

    void removeProgressListener(ProgressListener listener);

    List<ProgressListener> getProgressListeners();

    void addStatusListener(StatusListener listener);

    void removeStatusListener(StatusListener listener);

    List<StatusListener> getStatusListeners();

    void addTitleListener(TitleListener listener);

    void removeTitleListener(TitleListener listener);

    List<TitleListener> getTitleListeners();

    boolean canGoBack();

    boolean canGoForward();

    /**
     * AbstractBrowser's waitReady stops polling once isDisposed is true, so disposing a browser
     * ends any wait on it.
     */
    void dispose();

    boolean isDisposed();

    String executeScript(String javaScript);

    List<String> getAllHistory();

    int getCurrentIndex();

    Component getComponent();

    Configurable getConfigurable();

    String getContent();

    void setContent(String content);

    void setContent(String content, String baseURL);

    ContextMenuHandler getContextMenuHandler();

    void setContextMenuHandler(ContextMenuHandler handler);

    HttpCookieStorage getCookieStorage();

    String getCurrentLocation();

    String getDefaultUserAgent();

    String getUserAgent();

    void setUserAgent(String userAgent);

    Document getDocument();

    HttpSecurityHandler getHttpSecurityHandler();

    void setHttpSecurityHandler(HttpSecurityHandler handler);

    NewWindowManager getNewWindowManager();

    BrowserServices getServices();

    String getStatusMessage();

    String getTitle();

    BrowserType getType();

    void goBack();

    void goForward();

    /**
     * waitReady in AbstractBrowser polls this every 50 ms, together with isDisposed.
     */
    boolean isNavigationFinished();

    void navigate(String url);

    void navigate(String frameName, String url);

    void print(PrintSettings settings, PrintListener listener);

    void printPreview(PrintSettings settings);

    void refresh();

    void stop();

    Image toImage(boolean onlyVisibleRegion);

    /** Blocks until the current navigation has finished. */
    void waitReady();
}
