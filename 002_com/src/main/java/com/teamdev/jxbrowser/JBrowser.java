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

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Image;
import java.util.List;

import javax.swing.JComponent;

import org.w3c.dom.Document;

/**
 * Renders web content. Provides capabilities for embedding of business logic into the web content.
 */
public class JBrowser extends JComponent implements Browser {
    /**
     * The real browser, created once by BrowserFactory. Nearly every method of this class forwards
     * to it.
     */
    private final Browser browser;

    public JBrowser() {
        // The default type is read at construction. A later setDefaultBrowserType() does not
        // affect instances that already exist.
        this(BrowserFactory.getDefaultBrowserType());
    }

    public JBrowser(BrowserType browserType) {
        // Throws UnsupportedBrowserTypeException for a type with no factory class, and
        // RuntimeException for other loading failures. In either case no inner component is added.
        browser = BrowserFactory.createBrowser(browserType);
        setLayout(new BorderLayout());
        // The inner browser's component fills this wrapper through the BorderLayout center.
        add(browser.getComponent(), BorderLayout.CENTER);
    }

    /**
     * Add a new navigation listener to this browser's set of navigation listeners.
     *
     * @param listener the new listener to add to this browser's set of navigation listeners.
     */
    public void addNavigationListener(NavigationListener listener) {
        browser.addNavigationListener(listener);
    }

    /**
     * Add a new progress listener to this browser's set of progress listeners.
     *
     * @param listener the new listener to add to this browser's set of progress listeners.
     */
    public void addProgressListener(ProgressListener listener) {
        browser.addProgressListener(listener);
    }

    /**
     * Add a new status listener to this browser's set of status listeners.
     *
     * @param listener the new listener to add to this browser's set of status listeners.
     */
    public void addStatusListener(StatusListener listener) {
        browser.addStatusListener(listener);
    }

    /**
     * Add a new title listener to this browser's set of title listeners.
     *
     * @param listener the new listener to add to this browser's set of title listeners.
     */
    public void addTitleListener(TitleListener listener) {
        browser.addTitleListener(listener);
    }

    /**
     * Clean up all resources created by this browser instance.
     * After calling this method instance is not usable.
     */
    public void dispose() {
        // Only the inner browser is disposed. This component stays in its Swing parent until the
        // caller removes it.
        browser.dispose();
    }

    /**
     * Checks if this web browser is disposed.
     *
     * @return <code>true</code> if this <code>Browser</code> is disposed;
     *         <code>false</code> otherwise.
     * @see com.teamdev.jxbrowser.Browser#dispose()
     */
    public boolean isDisposed() {
        return browser.isDisposed();
    }

    /**
     * Add a new {@link com.teamdev.jxbrowser.events.DisposeListener}
     * to this browser's set of disposeListeners.
     *
     * @param disposeListener the new {@link com.teamdev.jxbrowser.events.DisposeListener}
     *                        to add to this browser's set of disposeListeners.
     */
    public void addDisposeListener(DisposeListener disposeListener) {
        browser.addDisposeListener(disposeListener);
    }

    /**
     * Remove the {@link com.teamdev.jxbrowser.events.DisposeListener}
     * from this browser's set of disposeListeners.
     *
     * @param disposeListener the {@link com.teamdev.jxbrowser.events.DisposeListener}
     *                        to remove from this browser's set of disposeListeners.
     */
    public void removeDisposeListener(DisposeListener disposeListener) {
        browser.removeDisposeListener(disposeListener);
    }

    /**
     * @return list of {@link DisposeListener}s
     */
    public List<DisposeListener> getDisposeListeners() {
        return browser.getDisposeListeners();
    }

    /**
     * Evaluates javascript expression represented by specified string that must represent a valid javascript code.
     *
     * @param expression  javascript expression that should be evaluated.
     * @return expression evaluation result as string.
     */
    public String executeScript(String expression) {
        return browser.executeScript(expression);
    }

    /**
     * @return current content
     */
    public String getContent() {
        return browser.getContent();
    }

    /**
     * @return browser type
     */
    public BrowserType getType() {
        return browser.getType();
    }

    /**
     * Return a <code>java.awt.Component</code> that renders this browser instance.
     *
     * @return this component.
     */
    public Component getComponent() {
        // Returns this wrapper, not the inner component, so callers embed the wrapper that already
        // contains it. Adding the inner component elsewhere would detach it from here, since an
        // AWT component has only one parent.
        return this;
    }

    /**
     * Navigates to the previous history document.
     */
    public void goBack() {
        browser.goBack();
    }

    /**
     * Navigates to the next history document.
     */
    public void goForward() {
        browser.goForward();
    }

    public void waitReady() {
        browser.waitReady();
    }

    /**
     * Loads a document indicated by the specified URL.
     *
     * @param url  A URL String.
     */
    public void navigate(String url) {
        browser.navigate(url);
    }

    /**
     * Loads a document indicated by the specified URL using referrer
     *
     * @param url      A URL String.
     * @param referrer the URL that put into the referrer header
     * @see com.teamdev.jxbrowser.events.NavigationEvent
     */
    public void navigate(String url, String referrer) {
        browser.navigate(url, referrer);
    }

    /**
     * Reloads the current document.
     * @see com.teamdev.jxbrowser.events.NavigationEvent
     */
    public void refresh() {
        browser.refresh();
    }

    /**
     * Remove a navigation listener from this browser's set of navigation listeners.
     *
     * @param listener the old listener to remove from this browser's set of navigation listeners.
     */
    public void removeNavigationListener(NavigationListener listener) {
        browser.removeNavigationListener(listener);
    }

    /**
     * Remove a progress listener from this browser's set of progress listeners.
     *
     * @param listener the old listener to remove from this browser's set of progress listeners.
     */
    public void removeProgressListener(ProgressListener listener) {
        browser.removeProgressListener(listener);
    }

    /**
     * Remove a status listener from this browser's set of status listeners.
     *
     * @param listener the old listener to remove from this browser's set of status listeners.
     */
    public void removeStatusListener(StatusListener listener) {
        browser.removeStatusListener(listener);
    }

    /**
     * Remove a title listener from this browser's set of title listeners.
     *
     * @param listener the old listener to remove from this browser's set of title listeners.
     */
    public void removeTitleListener(TitleListener listener) {
        browser.removeTitleListener(listener);
    }

    /**
     * Sets the content of the document through the specified string.
     *
     * @param content the new content of the document
     * @see com.teamdev.jxbrowser.events.NavigationEvent
     */
    public void setContent(String content) {
        browser.setContent(content);
    }

    /**
     * Sets the content of the document through the specified string and baseUrl parameter.
     *
     * @param content the new content of the document.
     * @param resourcesBaseURL - A parameter to be used for the real address of page.
     * @see com.teamdev.jxbrowser.events.NavigationEvent
     */
    public void setContent(String content, String resourcesBaseURL) {
        browser.setContent(content, resourcesBaseURL);
    }

    /**
     * Stops loading document.
     */
    public void stop() {
        browser.stop();
    }

    /**
     * Returns encapsulated document
     *
     * @return document
     */
    public Document getDocument() {
        return browser.getDocument();
    }

    /**
     * Prints current content through printing service and shows print preview
     * dialog.
     *
     * @param settings print settings
     */
    public void printPreview(PrintSettings settings) {
        browser.printPreview(settings);
    }

    /**
     * Returns image of the content opened in the browser.
     *
     * @param attemptToForceEntirePageImage if forced adhere to full page
     *                                      image is desired
     */
    public Image toImage(boolean attemptToForceEntirePageImage) {
        return browser.toImage(attemptToForceEntirePageImage);
    }

    /**
     * @return current new window manager
     */
    public NewWindowManager getNewWindowManager() {
        return browser.getNewWindowManager();
    }

    /**
     * Returns browser services.
     *
     * @return browser services
     * @see com.teamdev.jxbrowser.BrowserServices
     */
    public BrowserServices getServices() {
        // These services are shared by every browser rather than owned by this instance, so
        // changes made through them affect all browsers.
        return BrowserServices.getInstance();
    }

    /**
     * Returns cookie storage for the type of this browser.
     *
     * @return the cookie storage depending on the browser type
     */
    public HttpCookieStorage getCookieStorage() {
        // The storage is selected by this browser's type, not by this instance.
        return getServices().getCookieStorage(getType());
    }

    public List<NavigationListener> getNavigationListeners() {
        return browser.getNavigationListeners();
    }

    public List<ProgressListener> getProgressListeners() {
        return browser.getProgressListeners();
    }

    public List<StatusListener> getStatusListeners() {
        return browser.getStatusListeners();
    }

    public List<TitleListener> getTitleListeners() {
        return browser.getTitleListeners();
    }

    /**
     * Sets the handler of the context menus
     *
     * @see com.teamdev.jxbrowser.ContextMenuHandler
     */
    public void setContextMenuHandler(ContextMenuHandler contextMenuHandler) {
        browser.setContextMenuHandler(contextMenuHandler);
    }

    /**
     * Gets currently registered handler of the context menus
     *
     * @see com.teamdev.jxbrowser.ContextMenuHandler
     */
    public ContextMenuHandler getContextMenuHandler() {
        return browser.getContextMenuHandler();
    }

    /**
     * Sets http security handler
     *
     * @see com.teamdev.jxbrowser.security.HttpSecurityHandler
     */
    public void setHttpSecurityHandler(HttpSecurityHandler httpSecurityHandler) {
        browser.setHttpSecurityHandler(httpSecurityHandler);
    }

    /**
     * Gets currently registered http security handler
     *
     * @see com.teamdev.jxbrowser.security.HttpSecurityHandler
     */
    public HttpSecurityHandler getHttpSecurityHandler() {
        return browser.getHttpSecurityHandler();
    }

    public String getTitle() {
        return browser.getTitle();
    }

    public String getStatusMessage() {
        return browser.getStatusMessage();
    }

    public boolean isNavigationFinished() {
        return browser.isNavigationFinished();
    }

    public String getCurrentLocation() {
        return browser.getCurrentLocation();
    }

    public void addHistoryChangeListener(HistoryChangeListener listener) {
       browser.addHistoryChangeListener(listener);
    }

    public boolean canGoBack() {
        return browser.canGoBack();
    }

    public boolean canGoForward() {
        return browser.canGoForward();
    }

    public List<String> getAllHistory() {
        return browser.getAllHistory();
    }

    public int getCurrentIndex() {
        return browser.getCurrentIndex();
    }

    public List<HistoryChangeListener> getHistoryChangeListeners() {
        return browser.getHistoryChangeListeners();
    }

    public void removeHistoryChangeListener(HistoryChangeListener listener) {
        browser.removeHistoryChangeListener(listener);
    }

    public void print(PrintSettings settings, PrintListener listener) {
        browser.print(settings, listener);
    }

    public Configurable getConfigurable() {
        return browser.getConfigurable();
    }

    public void setUserAgent(String userAgent) {
        browser.setUserAgent(userAgent);
    }

    public String getUserAgent() {
        return browser.getUserAgent();
    }

    public String getDefaultUserAgent() {
        return browser.getDefaultUserAgent();
    }
}
