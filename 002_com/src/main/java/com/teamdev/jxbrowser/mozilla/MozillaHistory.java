/*
 * Exposes the session history of an embedded Mozilla browser: the list of URLs, the current index
 * and location, and back/forward navigation. The constructor registers a session-history listener
 * on the nsIWebBrowser. It then wraps the web navigation and session history objects in
 * ProxyManager proxies, and every later call goes through those proxies. The listener turns back,
 * forward, new-entry and go-to-index notifications into HistoryChangeEvents for the browser's
 * history change listeners; purge and reload produce no event.
 */
package com.teamdev.jxbrowser.mozilla;

import com.teamdev.jxbrowser.Browser;
import com.teamdev.jxbrowser.events.HistoryChangeEvent;
import com.teamdev.jxbrowser.events.HistoryChangeListener;
import com.teamdev.jxbrowser.events.HistoryChangeType;
import com.teamdev.jxbrowser1.mozilla.MozillaWebBrowser;
import com.teamdev.xpcom.ProxyManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.mozilla.interfaces.nsIHistoryEntry;
import org.mozilla.interfaces.nsISHistory;
import org.mozilla.interfaces.nsISHistoryListener;
import org.mozilla.interfaces.nsISimpleEnumerator;
import org.mozilla.interfaces.nsISupports;
import org.mozilla.interfaces.nsIURI;
import org.mozilla.interfaces.nsIWebBrowser;
import org.mozilla.interfaces.nsIWebNavigation;
import org.mozilla.xpcom.Mozilla;

class MozillaHistory {
    private final Browser browser;
    private final nsISHistory history;
    private final nsIWebNavigation webNavigation;

    MozillaHistory(final MozillaBrowser browser) {
        this.browser = browser;
        final nsIWebBrowser webBrowser = ((MozillaWebBrowser)browser.getPeer()).getWebBrowser();
        // The second argument is the interface ID under which the listener is registered.
        webBrowser.addWebBrowserListener(new BridgedHistoryListener(), "{3b07f591-e8e1-11d4-9882-00c04fa02f40}");
        // The web browser is proxied as nsIWebBrowser and then queried for its navigation
        // interface.
        nsIWebNavigation nsWebNavigation = (nsIWebNavigation)ProxyManager.getInstance().proxyForObject(webBrowser, nsIWebBrowser.class, true).queryInterface("{f5d9e7b0-d930-11d3-b057-00a024ffc08c}");

        // The queried navigation object is wrapped again so that its own calls also go through a
        // proxy.
        nsWebNavigation = ProxyManager.getInstance().proxyForObject(nsWebNavigation, nsIWebNavigation.class, true);
        webNavigation = nsWebNavigation;
        nsISHistory sHistory = webNavigation.getSessionHistory();
        // The session history is reached through the proxied navigation and is proxied as well, so
        // the history field is always a proxy.
        sHistory = ProxyManager.getInstance().proxyForObject(sHistory, nsISHistory.class, true);
        history = sHistory;
    }

    public List<String> getAllHistory() {
        List<String> urls = new ArrayList<String>();
        // An empty history yields an empty list; URLs are added in enumeration order.
        nsISimpleEnumerator enumerator = history.getSHistoryEnumerator();
        while (enumerator.hasMoreElements()) {
            nsISupports supports = enumerator.getNext();
            // Each enumerated element is proxied as nsIHistoryEntry before the cast and the URI
            // read.
            supports = ProxyManager.getInstance().proxyForObject(supports, nsIHistoryEntry.class, true);
            urls.add(((nsIHistoryEntry)supports).getURI().getSpec());
        }
        return urls;
    }

    public int getCurrentIndex() {
        return history.getIndex();
    }

    public String getCurrentLocation() {
        // Passing false reads the entry without moving the session history's current index.
        nsIHistoryEntry entry = history.getEntryAtIndex(history.getIndex(), false);
        entry = ProxyManager.getInstance().proxyForObject(entry, nsIHistoryEntry.class, true);
        return entry.getURI().getSpec();
    }

    /**
     * The guard makes a call at the start of the history a no-op.
     */
    final void goBack() {
        if (webNavigation.getCanGoBack()) {
            webNavigation.goBack();
        }
    }

    /**
     * The guard makes a call at the end of the history a no-op.
     */
    final void goForward() {
        if (webNavigation.getCanGoForward()) {
            webNavigation.goForward();
        }
    }

    public boolean canGoBack() {
        return webNavigation.getCanGoBack();
    }

    public boolean canGoForward() {
        return webNavigation.getCanGoForward();
    }

    private class BridgedHistoryListener implements nsISHistoryListener {
        private MozillaHistory mozillaHistory;

        private BridgedHistoryListener() {
            this.mozillaHistory = MozillaHistory.this;
        }

        public nsISupports queryInterface(String uuid) {
            return Mozilla.queryInterface(this, uuid);
        }

        /**
         * The index is read from the session history when the notification arrives. Returning true
         * lets the navigation go ahead.
         */
        public boolean onHistoryGoBack(nsIURI url) {
            notifyListeners(new HistoryChangeEvent(mozillaHistory.browser, MozillaHistory.this.history.getIndex(), url.getSpec(), HistoryChangeType.Backward));
            return true;
        }

        public boolean onHistoryGoForward(nsIURI url) {
            notifyListeners(new HistoryChangeEvent(mozillaHistory.browser, MozillaHistory.this.history.getIndex(), url.getSpec(), HistoryChangeType.Forward));
            return true;
        }

        public void onHistoryNewEntry(nsIURI url) {
            notifyListeners(new HistoryChangeEvent(mozillaHistory.browser, MozillaHistory.this.history.getIndex(), url.getSpec(), HistoryChangeType.NewEntry));
        }

        /**
         * Here the target index comes from the notification rather than from the session history.
         */
        public boolean onHistoryGotoIndex(int index, nsIURI url) {
            notifyListeners(new HistoryChangeEvent(mozillaHistory.browser, index, url.getSpec(), HistoryChangeType.GotoIndex));
            return true;
        }

        /**
         * Purge and reload raise no event but return true so that the operation is not blocked.
         */
        public boolean onHistoryPurge(int numEntries) {
            return true;
        }

        public boolean onHistoryReload(nsIURI url, long reloadFlags) {
            return true;
        }

        private void notifyListeners(final HistoryChangeEvent event) {
            // Listeners run on a copy of the list, so one that adds or removes listeners during
            // dispatch does not disturb the loop.
            final List<HistoryChangeListener> listeners = new LinkedList<HistoryChangeListener>(mozillaHistory.browser.getHistoryChangeListeners());
            for (final HistoryChangeListener listener : listeners) {
                listener.historyChanged(event);
            }
        }

    }
}
