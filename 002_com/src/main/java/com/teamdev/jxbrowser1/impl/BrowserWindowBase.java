/*
 * Embeds a Mozilla browser in a host window: this object is the chrome callback the browser
 * queries for interfaces, status and title, and it forwards status and title changes to one
 * WindowChangeListener. setWebBrowser must come first, on the XPCOM event thread; it caches the
 * focus interface, registers the progress listener and sets the docshell item type from the chrome
 * flags. realizeBrowser then wraps the browser in a proxied base window bound to the subclass's
 * native site window. When the tracked location finishes loading, the progress listener marks the
 * window loaded, makes it visible and calls onContentFinishedLoading.
 */
package com.teamdev.jxbrowser1.impl;

import com.teamdev.jxbrowser1.impl.event.NsIWebProgressAdapter;
import com.teamdev.xpcom.ProxyManager;
import com.teamdev.xpcom.XPCOMManager;
import com.teamdev.xpcom.Xpcom;

import java.util.concurrent.atomic.AtomicReference;

import org.mozilla.interfaces.nsIBaseWindow;
import org.mozilla.interfaces.nsIDocShellTreeItem;
import org.mozilla.interfaces.nsIEmbeddingSiteWindow;
import org.mozilla.interfaces.nsIInterfaceRequestor;
import org.mozilla.interfaces.nsIObserver;
import org.mozilla.interfaces.nsIRequest;
import org.mozilla.interfaces.nsISupports;
import org.mozilla.interfaces.nsIURI;
import org.mozilla.interfaces.nsIWebBrowser;
import org.mozilla.interfaces.nsIWebBrowserChrome;
import org.mozilla.interfaces.nsIWebBrowserChromeFocus;
import org.mozilla.interfaces.nsIWebBrowserFocus;
import org.mozilla.interfaces.nsIWebProgress;
import org.mozilla.interfaces.nsIWebProgressListener;
import org.mozilla.xpcom.Mozilla;

public abstract class BrowserWindowBase implements nsIEmbeddingSiteWindow, nsIInterfaceRequestor, nsIObserver,
                                                   nsIWebBrowserChrome, nsIWebBrowserChromeFocus {

    public static final String BLANK_PAGE   = "about:blank";
    public static final String STATUS_DONE  = "Done";

    private nsIWebBrowser                   _webBrowser;
    private nsIWebBrowserFocus              _webBrowserFocus;
    private nsIBaseWindow                   _baseWindow;
    private final AtomicReference<String>   title;
    private long                            _flags         = nsIWebBrowserChrome.CHROME_ALL;
    private WindowChangeListener            _changeListener;
    private volatile boolean                _chromeLoaded  = false;

    /**
     * Remembers the name of the last request that changed location, ignoring about:blank, and
     * reports completion only for state changes on that same request.
     */
    private final nsIWebProgressListener    _webProgressListener = new NsIWebProgressAdapter() {

        private String lastLocationName = "";

        @Override
        public void onLocationChange(nsIWebProgress webProgress, nsIRequest request, nsIURI location) {
            // A null request or an about:blank request leaves the tracked name unchanged, so a
            // blank page never becomes the location being watched.
            if (null != request && !request.getName().equals(BLANK_PAGE)) {
                lastLocationName = request.getName();
            }
        }

        @Override
        public synchronized void onStateChange(nsIWebProgress webProgress, nsIRequest request, long stateFlags,
                                               long status) {
            // State changes for any other request, such as subresources or the blank page, are
            // dropped here.
            if (!request.getName().equals(lastLocationName)) {
                return;
            }
            boolean isDocument = (stateFlags & nsIWebProgressListener.STATE_IS_WINDOW) ==
                                 nsIWebProgressListener.STATE_IS_WINDOW;
            boolean start = (stateFlags & nsIWebProgressListener.STATE_IS_NETWORK) ==
                            nsIWebProgressListener.STATE_IS_NETWORK;
            boolean stop = (stateFlags & nsIWebProgressListener.STATE_STOP) == nsIWebProgressListener.STATE_STOP;

            // All three bits must be set at once, e.g. STATE_STOP together with STATE_IS_REQUEST
            // alone does not count, because STATE_IS_WINDOW and STATE_IS_NETWORK are missing.
            boolean finishedLoading = isDocument && start && stop;

            if (finishedLoading) {
                _chromeLoaded = true;
                contentFinishedLoading();
            }
        }
    };

    protected BrowserWindowBase() {
        super();
        // The title starts as null, so getTitle returns null until setTitle is first called.
        title = new AtomicReference<String>(null);
    }


    public nsISupports queryInterface(String iid) {
        return Mozilla.queryInterface(this, iid);
    }

    public nsISupports getInterface(String iid) {
        Xpcom.isEventDispatchThread();
        // For this one interface ID the content DOM window is returned instead of this object;
        // every other ID goes through queryInterface on this object.
        if (iid.equals("{a6cf906b-15b3-11d2-932e-00805f8add32}")) {
            return _webBrowser.getContentDOMWindow();
        }
        return queryInterface(iid);
    }

    public nsIWebBrowser getWebBrowser() {
        assert Xpcom.isEventDispatchThread();
        return _webBrowser;
    }

    public nsIWebBrowserFocus getWebBrowserFocus() {
        assert Xpcom.isEventDispatchThread();
        return _webBrowserFocus;
    }

    public nsIBaseWindow getBaseWindow() {
        assert Xpcom.isEventDispatchThread();
        return _baseWindow;
    }

    public long getChromeFlags() {
        return _flags;
    }

    /**
     * If a browser is already attached, the new flags change its docshell item type at once.
     */
    public void setChromeFlags(long chromeFlags) {
        _flags = chromeFlags;
        updateBrowserType();
    }

    private void updateBrowserType() {
        assert Xpcom.isEventDispatchThread();
        // Before setWebBrowser there is no browser, so the flags are only stored here and applied
        // later by setWebBrowser.
        if (getWebBrowser() != null) {
            nsIDocShellTreeItem shellTreeItem =
                    (nsIDocShellTreeItem)getWebBrowser().queryInterface("{09b54ec1-d98a-49a9-bc95-3219e8b55089}");
            // The 0x80000000 bit, the same one isChrome tests, selects the chrome wrapper type;
            // otherwise the item becomes a content wrapper and counts as loaded at once, without
            // waiting for the progress listener.
            if ((_flags & 0x80000000L) != 0) {
                shellTreeItem.setItemType(nsIDocShellTreeItem.typeChromeWrapper);
            }
            else {
                shellTreeItem.setItemType(nsIDocShellTreeItem.typeContentWrapper);
                _chromeLoaded = true;
            }
        }
    }

    @Deprecated
    public abstract void setFocus();

    @SuppressWarnings("UnusedDeclaration")
    public String getTitle() {
        return title.get();
    }

    /**
     * Must run before realizeBrowser, which proxies _webBrowser and activates _webBrowserFocus;
     * the progress listener is registered here under the given interface ID.
     */
    public void setWebBrowser(nsIWebBrowser iWebBrowser) {
        assert Xpcom.isEventDispatchThread();
        _webBrowser = iWebBrowser;
        _webBrowserFocus = (nsIWebBrowserFocus)_webBrowser
                .queryInterface("{9c5d3c58-1dd1-11b2-a1c9-f3699284657a}");
        _webBrowser.addWebBrowserListener(_webProgressListener, "{570f39d1-efd0-11d3-b093-00a024ffc08c}");
        updateBrowserType();
    }

    /**
     * Does nothing once a base window exists. The order is initWindow with the site window handle
     * and zero bounds, then create, show, activate the focus interface and focus the window.
     */
    public void realizeBrowser() {
        assert Xpcom.isEventDispatchThread();
        if (_baseWindow != null) {
            return;
        }
        XPCOMManager.getInstance();
        _baseWindow = ProxyManager.getInstance().proxyForObject(_webBrowser, nsIBaseWindow.class, true);
        long siteWindow = getSiteWindow();
        _baseWindow.initWindow(siteWindow, 0, 0, 0, 0, 0);
        _baseWindow.create();
        _baseWindow.setVisibility(true);
        _webBrowserFocus.activate();
        _baseWindow.setFocus();
    }

    /**
     * Both status callbacks go through updateStatus; the context or request argument is not used.
     */
    public void setStatusWithContext(long status, String location, nsISupports contextOrRequest) {
        updateStatus(status, location);
    }

    public void setStatus(long statusType, String status) {
        updateStatus(statusType, status);
    }

    /**
     * The title is stored before the listener is told, so a listener that calls getTitle sees the
     * new value.
     */
    public void setTitle(String title) {
        this.title.getAndSet(title);
        if (null != _changeListener) {
            _changeListener.onTitleChanged(title);
        }
    }

    public void setChangeListener(WindowChangeListener changeListener) {
        _changeListener = changeListener;
    }

    public abstract void dispose();

    protected boolean isChrome() {
        return (_flags & 0x80000000L) == 0x80000000L;
    }

    protected boolean isChromeDialod() {
        return (_flags & nsIWebBrowserChrome.CHROME_OPENAS_DIALOG) == nsIWebBrowserChrome.CHROME_OPENAS_DIALOG;
    }

    protected boolean isChromeLoaded() {
        return _chromeLoaded;
    }

    /**
     * Called from the progress listener; it needs the base window from realizeBrowser and shows it
     * if it is hidden before the subclass hook runs.
     */
    private void contentFinishedLoading() {
        assert Xpcom.isEventDispatchThread();
        _chromeLoaded = true;
        if (!_baseWindow.getVisibility()) {
            _baseWindow.setVisibility(true);
        }
        onContentFinishedLoading();
    }

    public abstract void exitModalEventLoop(long status);

    public abstract long getSiteWindow();

    /**
     * Executing when content of the desired chrome loaded in the real browser
     */
    protected abstract void onContentFinishedLoading();

    /**
     * Only one listener is held, so a later setChangeListener call replaces the earlier one.
     */
    public interface WindowChangeListener {

        void onStatusChanged(long status, String message);

        void onTitleChanged(String title);

    }


    /**
     * A null or empty status is reported as "Done", e.g. setStatus(type, "") gives
     * onStatusChanged(type, "Done"); with no listener the update is dropped.
     */
    private void updateStatus(long statusType, String status) {
        String statusText = status;
        if (null == statusText || 0 == statusText.length()) {
            statusText = STATUS_DONE;
        }
        if (null != _changeListener) {
            _changeListener.onStatusChanged(statusType, statusText);
        }
    }
}
