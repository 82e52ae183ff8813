/*
 * Registers itself on the control as soon as it is built. On each callback it first records the
 * reported value in a volatile field and then tells the browser's listeners of that kind. The
 * getters below read those fields, so other code can ask for the latest title, status, history
 * state or load state without waiting for an event. Progress is passed on but not kept, and the
 * back and forward state is kept but not passed on.
 */
package com.teamdev.jxbrowser.ie;

import com.jniwrapper.win32.ie.WebBrowser;
import com.jniwrapper.win32.ie.event.NavigationEventAdapter;
import com.teamdev.jxbrowser.events.NavigationEvent;
import com.teamdev.jxbrowser.events.NavigationFinishedEvent;
import com.teamdev.jxbrowser.events.NavigationListener;
import com.teamdev.jxbrowser.events.ProgressChangedEvent;
import com.teamdev.jxbrowser.events.ProgressListener;
import com.teamdev.jxbrowser.events.StatusChangedEvent;
import com.teamdev.jxbrowser.events.StatusListener;
import com.teamdev.jxbrowser.events.TitleChangedEvent;
import com.teamdev.jxbrowser.events.TitleListener;

import java.net.URI;

/**
 * Turns the events of the IE control into the browser's navigation, title, status and progress
 * events, and keeps the state they report.
 */
class IEBrowserEvents extends NavigationEventAdapter {
    private final IEBrowser browser;
    /**
     * Starts true so that a browser that has not begun a navigation reads as finished. Title and
     * status start empty, and currentUrl stays null until the first beforeNavigate.
     */
    private volatile boolean navigationFinished = true;
    private volatile boolean canGoBack;
    private volatile boolean canGoForward;
    private volatile String title = "";
    private volatile String statusMessage = "";
    private volatile String currentUrl;

    IEBrowserEvents(IEBrowser browser) {
        this.browser = browser;
        browser.getPeer().addNavigationListener(this);
    }

    public void beforeNavigate(WebBrowser webBrowser, String url) {
        // State is updated before listeners run, so a listener that asks whether navigation
        // finished sees false, and the scheme it can read is that of the new address.
        currentUrl = url;
        navigationFinished = false;
        NavigationEvent event = new NavigationEvent(browser, url);
        for (NavigationListener listener : browser.getNavigationListeners()) {
            listener.navigationStarted(event);
        }
    }

    public void entireDocumentCompleted(WebBrowser webBrowser, String url) {
        // Set before notifying, so listeners see the navigation as finished.
        navigationFinished = true;
        NavigationFinishedEvent event = new NavigationFinishedEvent(browser, url);
        for (NavigationListener listener : browser.getNavigationListeners()) {
            listener.navigationFinished(event);
        }
    }

    public void titleChanged(WebBrowser webBrowser, String newTitle) {
        title = newTitle;
        TitleChangedEvent event = new TitleChangedEvent(browser, newTitle);
        for (TitleListener listener : browser.getTitleListeners()) {
            listener.titleChanged(event);
        }
    }

    public void statusTextChanged(WebBrowser webBrowser, String text) {
        statusMessage = text;
        StatusChangedEvent event = new StatusChangedEvent(browser, text);
        for (StatusListener listener : browser.getStatusListeners()) {
            listener.statusChanged(event);
        }
    }

    public void progressChanged(WebBrowser webBrowser, int progress, int progressMax) {
        ProgressChangedEvent event = new ProgressChangedEvent(browser, progress, progressMax);
        for (ProgressListener listener : browser.getProgressListeners()) {
            listener.progressChanged(event);
        }
    }

    public void commandStateChanged(WebBrowser webBrowser, boolean back, boolean forward) {
        canGoBack = back;
        canGoForward = forward;
    }

    /**
     * Lets other classes of the package set the flag outside the event flow; the next
     * beforeNavigate or entireDocumentCompleted overwrites it.
     */
    void setNavigationFinished(boolean finished) {
        navigationFinished = finished;
    }

    boolean isNavigationFinished() {
        return navigationFinished;
    }

    boolean canGoBack() {
        return canGoBack;
    }

    boolean canGoForward() {
        return canGoForward;
    }

    String getTitle() {
        return title;
    }

    String getStatusMessage() {
        return statusMessage;
    }

    /**
     * The scheme of the address being loaded ("http", "https", "ftp"), by which a proxy
     * authentication request finds its server type; null when there is none.
     */
    String getCurrentScheme() {
        try {
            // Parses the address of the last beforeNavigate: one starting with "ftp:" gives "ftp",
            // while a relative one such as "page.html" has no scheme and gives null.
            return currentUrl == null ? null : new URI(currentUrl).getScheme();
        } catch (Exception e) {
            // An address that URI cannot parse, for instance one holding a space, also yields null
            // rather than an exception.
            return null;
        }
    }
}
