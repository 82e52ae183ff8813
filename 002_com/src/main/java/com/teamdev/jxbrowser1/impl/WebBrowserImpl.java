/*
 * Embeds a native Mozilla nsIWebBrowser in an AWT chrome window and offers navigation, content
 * streaming, find, DOM and source access, history, attributes, saving and listener registration on
 * top of it. The constructor, which asserts it runs on the XPCOM event thread, creates the native
 * browser, links it to the chrome window in both directions, and registers a progress handler and
 * a session-history handler. Those handlers feed native callbacks into the request event
 * dispatcher and into the status, title, context-menu and history listener sets. Many public
 * methods move their native work onto the XPCOM thread, either queued through invokeLater or
 * runWhenReady or blocking through invokeAndWait, or else call through ProxyManager proxies. The
 * location URL, the back/forward flags and the disposed flag are kept in atomics so any thread can
 * read them without locking.
 */
package com.teamdev.jxbrowser1.impl;

import com.teamdev.jxbrowser1.BrowserAttributes;
import com.teamdev.jxbrowser1.ClipboardSupport;
import com.teamdev.jxbrowser1.ContentHandler;
import com.teamdev.jxbrowser1.SearchParams;
import com.teamdev.jxbrowser1.WebBrowser;
import com.teamdev.jxbrowser1.WebBrowserHistory;
import com.teamdev.jxbrowser1.WebBrowserWindow;
import com.teamdev.jxbrowser1.WindowCreator;
import com.teamdev.jxbrowser1.event.ContextMenuEvent;
import com.teamdev.jxbrowser1.event.ContextMenuListener;
import com.teamdev.jxbrowser1.event.HistoryChangeEvent;
import com.teamdev.jxbrowser1.event.HistoryChangeListener;
import com.teamdev.jxbrowser1.event.RequestListener;
import com.teamdev.jxbrowser1.event.StatusChangeEvent;
import com.teamdev.jxbrowser1.event.StatusChangeListener;
import com.teamdev.jxbrowser1.event.TitleChangeEvent;
import com.teamdev.jxbrowser1.event.TitleChangeListener;
import com.teamdev.jxbrowser1.impl.awt.AwtChromeFactory;
import com.teamdev.jxbrowser1.impl.awt.AwtWebBrowserChrome;
import com.teamdev.jxbrowser1.impl.awt.util.FilePicker;
import com.teamdev.jxbrowser1.impl.dom.DomProxyFactory;
import com.teamdev.jxbrowser1.impl.event.NsIWebProgressAdapter;
import com.teamdev.jxbrowser1.impl.event.RequestEventDispatcher;
import com.teamdev.jxbrowser1.impl.printing.WebBrowserPrintingImpl;
import com.teamdev.jxbrowser1.mozilla.MozillaWebBrowser;
import com.teamdev.jxbrowser1.printing.WebBrowserPrinting;
import com.teamdev.jxbrowser1.ssl.BadCertificateHandler;
import com.teamdev.xpcom.AsyncHandlerFactory;
import com.teamdev.xpcom.ProxyManager;
import com.teamdev.xpcom.Services;
import com.teamdev.xpcom.XPCOMManager;
import com.teamdev.xpcom.Xpcom;
import com.teamdev.xpcom.mozilla.FlagUtil;
import com.teamdev.xpcom.mozilla.URIFactory;
import com.teamdev.xpcom.mozilla.inputstream.StringInputStreamFactory;

import java.awt.Component;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;

import org.mozilla.interfaces.nsIContextMenuInfo;
import org.mozilla.interfaces.nsIDOMDocument;
import org.mozilla.interfaces.nsIDOMEvent;
import org.mozilla.interfaces.nsIDOMHTMLDocument;
import org.mozilla.interfaces.nsIDOMHTMLElement;
import org.mozilla.interfaces.nsIDOMNode;
import org.mozilla.interfaces.nsIDOMWindow;
import org.mozilla.interfaces.nsIDocShell;
import org.mozilla.interfaces.nsIDocShellTreeItem;
import org.mozilla.interfaces.nsIDocumentEncoder;
import org.mozilla.interfaces.nsIInputStream;
import org.mozilla.interfaces.nsIInterfaceRequestor;
import org.mozilla.interfaces.nsIRequest;
import org.mozilla.interfaces.nsISHistoryListener;
import org.mozilla.interfaces.nsISupports;
import org.mozilla.interfaces.nsIURI;
import org.mozilla.interfaces.nsIWebBrowser;
import org.mozilla.interfaces.nsIWebBrowserChrome;
import org.mozilla.interfaces.nsIWebBrowserFind;
import org.mozilla.interfaces.nsIWebBrowserFindInFrames;
import org.mozilla.interfaces.nsIWebBrowserFocus;
import org.mozilla.interfaces.nsIWebBrowserStream;
import org.mozilla.interfaces.nsIWebNavigation;
import org.mozilla.interfaces.nsIWebPageDescriptor;
import org.mozilla.interfaces.nsIWebProgress;
import org.mozilla.interfaces.nsIWebProgressListener;
import org.mozilla.xpcom.Mozilla;
import org.mozilla.xpcom.XPCOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.events.Event;

public class WebBrowserImpl implements WebBrowser, MozillaWebBrowser {
    /**
     * Contract ID that XPCOMManager.newComponent uses in the constructor to create the native
     * browser component.
     */
    private static final String BROWSER_CLASS_NAME =
            "@mozilla.org/embedding/browser/nsWebBrowser;1";
    /**
     * Initial value of locationUrl. ProgressHandler also compares against this spec so that it
     * never records about:blank as its currentUrl.
     */
    private static final String ABOUT_BLANK = "about:blank";

    /**
     * Set to true by dispose and read back by isDisposed.
     */
    private final AtomicBoolean disposed = new AtomicBoolean(false);

    private final nsIWebBrowser webBrowser;
    private final nsIWebNavigation webNavigation;
    private final AwtWebBrowserChrome browserWindow;

    /**
     * Holds the request listeners. It receives progress, location, state, status and security
     * callbacks from ProgressHandler, and the events that setContentInternal builds itself after
     * streaming content.
     */
    private final RequestEventDispatcher eventDispatcher = new RequestEventDispatcher(this);

    /**
     * Cached location that getLocationURL returns without asking the native side. Both navigate
     * methods set it before a load is even queued. ProgressHandler sets it on refresh attempts and
     * on completed top-level loads, and notifyHistoryChanged sets it as well.
     */
    private final AtomicReference<String> locationUrl = new AtomicReference<String>(ABOUT_BLANK);

    /**
     * Back/forward availability is cached here only by notifyHistoryChanged. Only the deprecated
     * getCanGoBack and getCanGoForward getters read it.
     */
    private final AtomicBoolean canGoBack = new AtomicBoolean(false);
    private final AtomicBoolean canGoForward = new AtomicBoolean(false);

    /**
     * Each set is wrapped with Collections.synchronizedSet in the constructor. Because the sets
     * are hash based, registering a listener twice keeps a single entry, and the order of
     * notification is not defined.
     */
    private final Set<StatusChangeListener> statusChangeListeners;
    private final Set<TitleChangeListener> titleChangeListeners;
    private final Set<ContextMenuListener> contextMenuListeners;
    private final Set<HistoryChangeListener> historyChangeListeners;
    /**
     * Null until setAsyncHandler is called. runWhenReady passes it to Xpcom.invokeLater when it is
     * non-null, and getHistory hands it to each WebBrowserHistoryImpl it creates.
     */
    private AsyncHandlerFactory asyncHandler = null;

    private final ClipboardSupportImpl clipboardSupport;

    /**
     * ProgressHandler wrapped in a ProxyManager proxy. This proxy is the object registered with
     * the native browser as its web progress listener.
     */
    private final nsIWebProgressListener progressListener;

    public WebBrowserImpl(long chromeFlags) {
        // Callers must construct on the XPCOM event thread. The assertion only fires when
        // assertions are enabled.
        assert Xpcom.isEventDispatchThread();

        statusChangeListeners = Collections.synchronizedSet(new HashSet<StatusChangeListener>());
        titleChangeListeners = Collections.synchronizedSet(new HashSet<TitleChangeListener>());
        contextMenuListeners = Collections.synchronizedSet(new HashSet<ContextMenuListener>());
        historyChangeListeners = Collections.synchronizedSet(new HashSet<HistoryChangeListener>());

        final ProxyManager proxyManager = ProxyManager.getInstance();
        final XPCOMManager xpcomManager = XPCOMManager.getInstance();

        // Creates the native component and sets its docshell item type to content wrapper. Both
        // steps happen before a chrome window is attached.
        webBrowser = xpcomManager.newComponent(BROWSER_CLASS_NAME, nsIWebBrowser.class);

        final nsIDocShellTreeItem docShell = xpcomManager.queryInterface(webBrowser,
                nsIDocShellTreeItem.class);
        docShell.setItemType(nsIDocShellTreeItem.TYPE_CONTENT_WRAPPER);

        final AwtChromeFactory factory = AwtChromeFactory.getInstance();
        // A failure to create the chrome is printed, the current thread's interrupt flag is set,
        // and the error is rethrown wrapped in a RuntimeException. No half-built instance escapes.
        try {
            browserWindow = factory.createChrome();

        } catch (Exception e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
            throw new RuntimeException("Native browser window not creted", e);
        }

        // The same chromeFlags value is applied to the chrome here and is tested again at the end
        // of the constructor to decide whether about:blank is loaded.
        browserWindow.setChromeFlags(chromeFlags);

        // Two-way link: the native browser gets the chrome as its container window, and the chrome
        // keeps a reference to the native browser.
        webBrowser.setContainerWindow(browserWindow);
        browserWindow.setWebBrowser(webBrowser);

        // Obtained by querying the same component. Runnables that execute on the XPCOM thread use
        // it directly, while evaluateScript and stop wrap it in a proxy first.
        webNavigation = xpcomManager.queryInterface(webBrowser, nsIWebNavigation.class);

        this.progressListener = proxyManager.proxyForObject(new ProgressHandler(),
                nsIWebProgressListener.class, true);

        // Registers the proxy under the interface ID of nsIWebProgressListener, so every progress
        // callback reaches ProgressHandler through ProxyManager.
        webBrowser.addWebBrowserListener(progressListener,
                Mozilla.getInterfaceIID(nsIWebProgressListener.class));

        // The chrome forwards status and title changes to ChangeHandler and context-menu requests
        // to ContextMenuHandler.
        browserWindow.setChangeListener(new ChangeHandler());
        browserWindow.setContextMenuListener(new ContextMenuHandler());

        clipboardSupport = new ClipboardSupportImpl(webBrowser);

        // HistoryHandler is registered as the object itself rather than through a proxy, under an
        // interface ID written as a literal string.
        webBrowser.addWebBrowserListener(new HistoryHandler(), "{3b07f591-e8e1-11d4-9882-00c04fa02f40}");

        // loads about:blank when all chrome flags are set
        if ((chromeFlags & nsIWebBrowserChrome.CHROME_ALL) == nsIWebBrowserChrome.CHROME_ALL) {
            // Example: if chromeFlags lacks even one bit of CHROME_ALL, the masked value differs
            // from CHROME_ALL and no initial load starts here. Any exception thrown by
            // loadBlankPage is wrapped and aborts construction.
            try {
                loadBlankPage();

            } catch (Exception e) {
                throw new RuntimeException("Can`t initialise WebBrowser instance.", e);
            }
        }
    }

    /**
     * Only queues the focus activation on the XPCOM thread, so the method returns before focus
     * actually changes. deactivate works the same way.
     */
    public void activate() {
        Xpcom.invokeLater(new Runnable() {
            public void run() {
                browserWindow.getWebBrowserFocus().activate();
            }
        });
    }

    /**
     * Adds the specified content handler.
     * <p/>
     * Use Services#getUnknownContentHandlerService().setHandler() instead.
     *
     * @param handler The ContentHandler to be added
     */
    @Deprecated
    public void addContentHandler(final ContentHandler handler) {
        // Nothing is stored on this instance. The handler is passed straight to the service
        // returned by Services.getUnknownContentHandlerService().
        Services.getUnknownContentHandlerService().setHandler(handler);
    }

    /**
     * @see com.teamdev.jxbrowser1.WebBrowser#addContextMenuListener(com.teamdev.jxbrowser1.event.ContextMenuListener)
     */
    public void addContextMenuListener(final ContextMenuListener listener) {
        // The set is synchronized, so this can be called from any thread. Adding the same listener
        // twice has no further effect.
        contextMenuListeners.add(listener);
    }

    /**
     * @see com.teamdev.jxbrowser1.WebBrowser#addHistoryChangeListener(com.teamdev.jxbrowser1.event.HistoryChangeListener)
     */
    public void addHistoryChangeListener(final HistoryChangeListener listener) {
        historyChangeListeners.add(listener);
    }

    /**
     * @see com.teamdev.jxbrowser1.WebBrowser#addRequestListener(com.teamdev.jxbrowser1.event.RequestListener)
     */
    public void addRequestListener(final RequestListener listener) {
        eventDispatcher.addRequestListener(listener);
    }

    /**
     * @see com.teamdev.jxbrowser1.WebBrowser#addStatusChangeListener(com.teamdev.jxbrowser1.event.StatusChangeListener)
     */
    public void addStatusChangeListener(final StatusChangeListener listener) {
        // Holds the set's own monitor, which is the same lock the synchronized wrapper takes for
        // each single call.
        synchronized (statusChangeListeners) {
            statusChangeListeners.add(listener);
        }
    }

    /**
     * @see com.teamdev.jxbrowser1.WebBrowser#addTitleChangeListener(com.teamdev.jxbrowser1.event.TitleChangeListener)
     */
    public void addTitleChangeListener(TitleChangeListener listener) {
        titleChangeListeners.add(listener);
    }

    /**
     * Deactivates the browser focus.
     */
    public void deactivate() {
        Xpcom.invokeLater(new Runnable() {
            public void run() {
                browserWindow.getWebBrowserFocus().deactivate();
            }
        });
    }

    /**
     * put the document loaded in this web browser into source-display mode
     *
     * @param show true for display as source, false for normal display
     */
    public void displayAsSource(final boolean show) {
        // Queued on the XPCOM thread. The page descriptor interface is fetched through
        // nsIInterfaceRequestor by a literal interface ID.
        Xpcom.invokeLater(new Runnable() {
            public void run() {
                final nsIInterfaceRequestor interfaceRequestor = (nsIInterfaceRequestor)
                        webBrowser.queryInterface(nsIInterfaceRequestor.NS_IINTERFACEREQUESTOR_IID);

                final nsIWebPageDescriptor pageDescriptor =
                        (nsIWebPageDescriptor) interfaceRequestor.getInterface(
                                "{6f30b676-3710-4c2c-80b1-0395fb26516e}");

                // Reloads the page identified by the current descriptor in the chosen mode, so no
                // URL is needed. Passing false switches a source view back to normal display.
                pageDescriptor.loadPage(pageDescriptor.getCurrentDescriptor(), show ?
                        nsIWebPageDescriptor.DISPLAY_AS_SOURCE :
                        nsIWebPageDescriptor.DISPLAY_NORMAL);
            }
        });
    }

    /**
     * Must not be called on the XPCOM thread. The flag is set at once, but the window is destroyed
     * later on the Swing event thread, so isDisposed reports true before the native window is
     * gone.
     */
    public void dispose() {
        assert !Xpcom.isEventDispatchThread();
        disposed.set(true);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // The native browser window is destroyed first, and only then is the AWT chrome
                // disposed.
                browserWindow.destroyBrowserWindow();
                browserWindow.dispose();
            }
        });
    }

    /**
     * Returns a value by loading a javascript: URL built by JsReturnValueScript, then reading the
     * JXBROWSER_RETURN_VALUE attribute from the document body. Without a body the result is null.
     * The local webNavigation here is a proxy that shadows the field.
     */
    public String evaluateScript(String script) {
        String returnValue = null;
        ProxyManager proxyManager = ProxyManager.getInstance();
        nsIWebNavigation webNavigation = proxyManager.proxyForObject(this.webNavigation,
                nsIWebNavigation.class, true);
        String returnScript = JsReturnValueScript.buildReturnValueScript(script);
        // Every "%" is escaped because a javascript: URL is percent-decoded before it runs. For
        // example, "10 % 3" becomes "10 %25 3" and decodes back to "10 % 3".
        webNavigation.loadURI("javascript:" + returnScript.replace("%", "%25"), 0, null, null, null);
        // The document is fetched right after loadURI returns, through a proxy, and is then
        // queried as an HTML document to reach its body.
        nsIDOMDocument document = proxyManager.proxyForObject(webNavigation.getDocument(),
                nsIDOMDocument.class, true);
        nsIDOMHTMLDocument htmlDocument =
                XPCOMManager.getInstance().queryInterface(document, nsIDOMHTMLDocument.class);
        nsIDOMHTMLElement body = htmlDocument.getBody();

        if (null != body) {
            returnValue = body.getAttribute("JXBROWSER_RETURN_VALUE");
            // Removing the attribute after reading it keeps a later evaluateScript call from
            // picking up this call's value.
            body.removeAttribute("JXBROWSER_RETURN_VALUE");
        }
        return returnValue;
    }

    /**
     * @see com.teamdev.jxbrowser1.WebBrowser#findNext(String, com.teamdev.jxbrowser1.SearchParams)
     */
    public boolean findNext(String findWhat, SearchParams params) {
        // A null or empty search string throws IllegalArgumentException before any native object
        // is touched.
        if (null == findWhat || 0 == findWhat.length()) {
            throw new IllegalArgumentException("findWhat can\'t be" +
                    (null == findWhat ? findWhat : "\"\""));
        }

        // A null params argument means a default SearchParams.
        if (null == params) {
            params = new SearchParams();
        }

        boolean retVal;
        XPCOMManager xpcomManager = XPCOMManager.getInstance();
        nsIInterfaceRequestor interfaceRequestor = xpcomManager.queryInterface(webBrowser,
                nsIInterfaceRequestor.class);
        // The find interface comes from the browser's nsIInterfaceRequestor and is then wrapped in
        // a proxy, so every setter and findNext call below goes through ProxyManager.
        nsIWebBrowserFind webBrowserFind = xpcomManager.getInteface(interfaceRequestor,
                nsIWebBrowserFind.class);

        webBrowserFind = ProxyManager.getInstance().proxyForObject(webBrowserFind,
                nsIWebBrowserFind.class, true);

        //setup search params
        webBrowserFind.setSearchString(findWhat);
        webBrowserFind.setFindBackwards(params.isBackward());
        webBrowserFind.setMatchCase(params.isCaseSensitive());
        webBrowserFind.setEntireWord(params.isEntireWords());
        webBrowserFind.setWrapFind(params.isWrapFind());
        webBrowserFind.setSearchFrames(params.isSearchInSubFrames());
        // Subframe searching is set twice: through setSearchFrames on nsIWebBrowserFind and
        // through setSearchSubframes on the nsIWebBrowserFindInFrames interface of the same
        // object.
        xpcomManager.queryInterface(webBrowserFind, nsIWebBrowserFindInFrames.class)
                .setSearchSubframes(params.isSearchInSubFrames());

        // An XPCOMException from the native search is reported as false, the same result as no
        // match.
        try {
            retVal = webBrowserFind.findNext();

        } catch (XPCOMException e) {
            retVal = false;
        }
        return retVal;
    }


    /**
     * @see com.teamdev.jxbrowser1.WebBrowser#findString(java.lang.String)
     * @deprecated
     */
    @Deprecated
    public boolean findString(String findWhat) {
        // Same as findNext with default SearchParams, and it inherits the same rejection of null
        // or empty text.
        return findNext(findWhat, new SearchParams());
    }

    public AsyncHandlerFactory getAsyncHandler() {
        return this.asyncHandler;
    }

    /**
     * Reads the docshell synchronously through a proxy into a new BrowserAttributes. Zoom is read
     * here, while setAttributes writes only the six allow flags.
     */
    public BrowserAttributes getAttributes() {
        final BrowserAttributes attributes = new BrowserAttributes();
        final XPCOMManager xpcomManager = XPCOMManager.getInstance();
        final nsIInterfaceRequestor interfaceRequestor =
                xpcomManager.queryInterface(webBrowser, nsIInterfaceRequestor.class);
        nsIDocShell docShell = xpcomManager.getInteface(interfaceRequestor, nsIDocShell.class);
        docShell = ProxyManager.getInstance().proxyForObject(docShell, nsIDocShell.class, true);

        attributes.setAllowAuth(docShell.getAllowAuth());
        attributes.setAllowImages(docShell.getAllowImages());
        attributes.setAllowJavascript(docShell.getAllowJavascript());
        attributes.setAllowMetaRedirects(docShell.getAllowMetaRedirects());
        attributes.setAllowPlugins(docShell.getAllowPlugins());
        attributes.setAllowSubframes(docShell.getAllowSubframes());
        attributes.setZoom(docShell.getZoom());

        return attributes;
    }

    /**
     * @return true if the last history change allowed navigating back otherwise false
     * @deprecated
     */
    @Deprecated
    public boolean getCanGoBack() {
        // Returns the value cached by notifyHistoryChanged, not a live query. When no history
        // listener is registered, that method returns early and this stays at its initial false.
        return canGoBack.get();
    }

    /**
     * @return true if the last history change allowed navigating forward otherwise false
     * @deprecated
     */
    @Deprecated
    public boolean getCanGoForward() {
        return canGoForward.get();
    }

    public ClipboardSupport getClipboardSupport() {
        return clipboardSupport;
    }

    public Component getComponent() {
        return browserWindow.getBrowserComponent();
    }

    public Document getDocument() {
        // The AtomicReference carries the DOM proxy built on the XPCOM thread back to the caller,
        // which blocks in invokeAndWait until it is set.
        final AtomicReference<Document> holder = new AtomicReference<Document>(null);
        Xpcom.invokeAndWait(new Runnable() {
            public void run() {
                final nsIDOMDocument doc = webBrowser.getContentDOMWindow().getDocument();
                holder.set((Document) DomProxyFactory.createDomObjectProxy(doc));
            }
        });
        return holder.get();
    }

    /**
     * Returns the content of the current document.
     *
     * @param mimeType MIME type of the desired content. If the parameter is null or empty,
     *                 "text/html" is used as the default.
     * @return The content of the current document.
     */
    public String getDocumentContent(String mimeType) {
        // Example: null or "" becomes "text/html", while "text/plain" is kept. The result starts
        // as "" in case the runnable never sets it.
        final String docMimeType = null != mimeType && !mimeType.equals("") ? mimeType : "text/html";
        final AtomicReference<String> result = new AtomicReference<String>("");
        // Encodes directly when already on the XPCOM thread instead of posting to that same thread
        // and waiting.
        if (Xpcom.isEventDispatchThread()) {
            result.set(encodeDocument(docMimeType));
        } else {
            Xpcom.invokeAndWait(new Runnable() {
                public void run() {
                    result.set(encodeDocument(docMimeType));
                }
            });
        }
        return result.get();
    }

    private String encodeDocument(String mimeType) {
        final nsIDOMDocument doc = webBrowser.getContentDOMWindow().getDocument();
        // The encoder's contract ID is built from the MIME type. For example, "text/plain" gives
        // "@mozilla.org/layout/documentEncoder;1?type=text/plain", so an unsupported type fails
        // when the component is created.
        nsIDocumentEncoder encoder = ProxyManager.getInstance().createComponetProxy(
                "@mozilla.org/layout/documentEncoder;1?type=" + mimeType,
                nsIDocumentEncoder.class, true);
        encoder.init(doc, mimeType, 4L);
        return encoder.encodeToString();
    }

    public WebBrowserHistory getHistory() {
        final AtomicReference<WebBrowserHistory> holder =
                new AtomicReference<WebBrowserHistory>();
        Xpcom.invokeAndWait(new Runnable() {
            public void run() {
                // A new history wrapper is built on the XPCOM thread on every call. It shares this
                // browser's webNavigation and whatever asyncHandler is set at that moment.
                holder.set(new WebBrowserHistoryImpl(webNavigation, asyncHandler));
            }
        });
        return holder.get();
    }

    public String getLocationURL() {
        return locationUrl.get();
    }

    public WebBrowserPrinting getPrinting() {
        // Each call returns a new printing object bound to this browser.
        return new WebBrowserPrintingImpl(this);
    }

    public String getTitle() {
        // Reads the title from the chrome, not from the DOM document.
        return browserWindow.getTitle();
    }

    public nsIWebBrowser getWebBrowser() {
        return webBrowser;
    }

    public AwtWebBrowserChrome getBrowserWindow() {
        return browserWindow;
    }

    public void goBack() {
        runWhenReady(new Runnable() {
            public void run() {
                // The back check happens on the XPCOM thread when the runnable runs. A call with
                // no earlier entry does nothing and reports nothing.
                if (webNavigation.getCanGoBack()) {
                    webNavigation.goBack();
                }
            }
        });
    }

    public void goForward() {
        runWhenReady(new Runnable() {
            public void run() {
                if (webNavigation.getCanGoForward()) {
                    webNavigation.goForward();
                }
            }
        });
    }

    /**
     * The async handler is read once, when the call is made. A handler set afterwards does not
     * affect work that is already queued.
     */
    private void runWhenReady(final Runnable runnable) {
        final AsyncHandlerFactory asyncHandlerFactory = getAsyncHandler();
        if (asyncHandlerFactory != null) {
            Xpcom.invokeLater(runnable, asyncHandlerFactory);
        } else {
            Xpcom.invokeLater(runnable);
        }
    }


    /**
     * @see com.teamdev.jxbrowser1.WebBrowser#isDisposed()
     */
    public boolean isDisposed() {
        return this.disposed.get();
    }

    public void navigate(final String url) {
        // locationUrl changes before the load is even queued, so getLocationURL reports the
        // requested URL while it loads or even if the load never succeeds.
        locationUrl.set(url);
        runWhenReady(new Runnable() {
            public void run() {
                webNavigation.loadURI(url, 32L, null, null, null);
            }
        });
    }

    /**
     * @see com.teamdev.jxbrowser1.WebBrowser#navigate(java.lang.String, java.lang.String)
     */
    public void navigate(final String url, final String content) {
        // Posts content to url as a form body. It uses Xpcom.invokeLater directly rather than
        // runWhenReady, so the async handler is not used.
        locationUrl.set(url);

        Xpcom.invokeLater(new Runnable() {

            public void run() {
                StringInputStreamFactory streamFactory = new StringInputStreamFactory();
                // Example: content "a=1&b=2" gives the body stream "\r\na=1&b=2\r\n" and the
                // header stream
                // "Content-Type:application/x-www-form-urlencoded\r\nContent-length:7\r\n". The
                // length is content.length(), counted in chars.
                nsIInputStream inputStream = streamFactory.newInputStream("\r\n" + content + "\r\n");

                StringBuilder sb = new StringBuilder();
                sb.append("Content-Type:");
                sb.append("application/x-www-form-urlencoded\r\n");
                sb.append("Content-length:");
                sb.append(content.length());
                sb.append("\r\n");
                nsIInputStream postData = streamFactory.newInputStream(sb.toString());

                // In nsIWebNavigation.loadURI order (uri, flags, referrer, post data, headers),
                // the content stream fills the post-data slot. The stream named postData fills the
                // headers slot.
                webNavigation.loadURI(url, 256L,
                        null, inputStream, postData);
            }
        });
    }

    /**
     * Called from every HistoryHandler navigation callback and from
     * ProgressHandler.onLocationChange, so ordinary page loads fire history events too. When no
     * listener is registered, it returns before touching canGoBack, canGoForward or locationUrl.
     */
    private void notifyHistoryChanged(String url) {
        if (historyChangeListeners.isEmpty()) {
            return;
        }
        // Listeners are copied before dispatch, so adding or removing a listener during a
        // notification does not disturb the loop.
        List<HistoryChangeListener> listeners = new ArrayList<HistoryChangeListener>(
                historyChangeListeners);

        canGoBack.set(webNavigation.getCanGoBack());
        canGoForward.set(webNavigation.getCanGoForward());

        HistoryChangeEvent event = new HistoryChangeEvent(this, webNavigation.getCanGoBack(),
                webNavigation.getCanGoForward(), url);
        // locationUrl is updated before the listeners run, so a listener calling getLocationURL
        // sees the new URL.
        this.locationUrl.set(url);
        for (HistoryChangeListener listener : listeners) {
            listener.historyChanged(event);
        }
    }

    /**
     * @see com.teamdev.jxbrowser1.WebBrowser#pageDown()
     */
    public void pageDown() {
        Xpcom.invokeLater(new Runnable() {
            public void run() {
                // Scrolls the content window by one page, queued on the XPCOM thread. pageUp
                // passes -1 for the opposite direction.
                webBrowser.getContentDOMWindow().scrollByPages(1);
            }
        });
    }

    /**
     * @see com.teamdev.jxbrowser1.WebBrowser#pageUp()
     */
    public void pageUp() {
        Xpcom.invokeLater(new Runnable() {
            public void run() {
                webBrowser.getContentDOMWindow().scrollByPages(-1);
            }
        });
    }

    public void refresh() {
        runWhenReady(new Runnable() {
            public void run() {
                // Queued through runWhenReady, like goBack and goForward. It reloads with no
                // special load flags.
                webNavigation.reload(nsIWebNavigation.LOAD_FLAGS_NONE);
            }
        });
    }

    /**
     * @see com.teamdev.jxbrowser1.WebBrowser#removeContextMenuListener(com.teamdev.jxbrowser1.event.ContextMenuListener)
     */
    public void removeContextMenuListener(final ContextMenuListener listener) {
        contextMenuListeners.remove(listener);
    }

    /**
     * @see com.teamdev.jxbrowser1.WebBrowser#removeHistoryChangeListener(com.teamdev.jxbrowser1.event.HistoryChangeListener)
     */
    public void removeHistoryChangeListener(final HistoryChangeListener listener) {
        historyChangeListeners.remove(listener);
    }

    /**
     * @see com.teamdev.jxbrowser1.WebBrowser#removeRequestListener(com.teamdev.jxbrowser1.event.RequestListener)
     */
    public void removeRequestListener(final RequestListener listener) {
        eventDispatcher.removeRequestListener(listener);
    }

    /**
     * @see com.teamdev.jxbrowser1.WebBrowser#removeStatusChangeListener(com.teamdev.jxbrowser1.event.StatusChangeListener)
     */
    public void removeStatusChangeListener(final StatusChangeListener listener) {
        statusChangeListeners.remove(listener);
    }

    /**
     * @see com.teamdev.jxbrowser1.WebBrowser#removeTitleChangeListener(com.teamdev.jxbrowser1.event.TitleChangeListener)
     */
    public void removeTitleChangeListener(final TitleChangeListener listener) {
        titleChangeListeners.remove(listener);
    }

    public void resetBadCertificateHandler(BadCertificateHandler badCertificateHandler) {
    }

    /**
     * Save current document
     *
     * @param targetFile    destination file to save
     * @param messageSender capable to send RequestEvents
     */
    public void saveCurrentDocument(final File targetFile, final RequestListener messageSender) {
        // Stops all loading synchronously through stop, then hands the target file to a new
        // PageSaver. PageSaver reports to messageSender, which may be null as showSaveFileDialog
        // passes.
        stop();
        final PageSaver docSaver = new PageSaver(this, messageSender);
        docSaver.saveDocument(targetFile);
    }

    /**
     * Save URL to the target file
     *
     * @param urlToSave URL address to save.
     * @param target    destination file to save.
     */
    public void saveURLtoFile(final URL urlToSave, final File target, RequestListener requestListener) {
        // Unlike saveCurrentDocument, this does not stop a load that is in progress before saving.
        final PageSaver pageSaver = new PageSaver(this, requestListener);
        pageSaver.saveUrl(urlToSave, target);
    }

    public void setAsyncHandler(AsyncHandlerFactory asyncHandler) {

        // Affects only calls made after this point: runWhenReady and getHistory read the field
        // when they are called.
        this.asyncHandler = asyncHandler;
    }

    public void setAttributes(final BrowserAttributes attributes) {
        // Queued on the XPCOM thread, with the docshell fetched by a literal interface ID. Zoom in
        // the given attributes is ignored.
        Xpcom.invokeLater(new Runnable() {
            public void run() {
                final nsIInterfaceRequestor interfaceRequestor = (nsIInterfaceRequestor)
                        webBrowser.queryInterface(nsIInterfaceRequestor.NS_IINTERFACEREQUESTOR_IID);
                final nsIDocShell docShell = (nsIDocShell) interfaceRequestor.getInterface(
                        "{dc4daea1-b43d-406f-bd62-c2ee879192ad}");

                docShell.setAllowAuth(attributes.isAllowAuth());
                docShell.setAllowImages(attributes.isAllowImages());
                docShell.setAllowJavascript(attributes.isAllowJavascript());
                docShell.setAllowMetaRedirects(attributes.isAllowMetaRedirects());
                docShell.setAllowPlugins(attributes.isAllowPlugins());
                docShell.setAllowSubframes(attributes.isAllowSubframes());
            }
        });
    }

    /**
     * @see com.teamdev.jxbrowser1.WebBrowser#setContent(java.lang.String)
     */
    public void setContent(String html) {
        setContent(html, null, null);
    }

    /**
     * @see com.teamdev.jxbrowser1.WebBrowser#setContent(java.lang.String, java.lang.String)
     */
    public void setContent(String html, String contentType) {
        setContent(html, contentType, null);
    }

    /**
     * @see com.teamdev.jxbrowser1.WebBrowser#setContent(java.lang.String)
     */
    public void setContent(String html, String contentType, String characterSet) {
        String mimeType = contentType == null ? "text/html" : contentType;
        String encoding = characterSet == null ? "UTF-8" : characterSet;

        setContentInternal(html, mimeType, encoding, "http://localhost");
    }

    public void setContentWithContext(String html, String contentType, String context) {
        // Passes a null charset, so setContentInternal falls back to the JVM default charset. A
        // null contentType is passed on as is.
        setContentInternal(html, contentType, null, context);
    }

    private void setContentInternal(final String content, final String contentType, String charset,
                                    final String url) {
        // Charset.forName throws for an unknown name on the caller's thread, before anything is
        // queued.
        final Charset charsetObj = null != charset ? Charset.forName(charset) : Charset.defaultCharset();

        runWhenReady(new Runnable() {
            public void run() {
                final URIFactory factory = URIFactory.getInstance();

                // The base URL is resolved against the browser's current URI, using the same
                // charset that encodes the content.
                final nsIURI uri = factory.newURI(url, charsetObj, webNavigation.getCurrentURI());
                byte[] bytes = null;
                try {
                    bytes = content.getBytes(charsetObj.name());
                } catch (UnsupportedEncodingException e) {
                    throw new RuntimeException(e);
                }

                XPCOMManager xpcomManager = XPCOMManager.getInstance();
                nsIInterfaceRequestor interfaceRequestor = xpcomManager.queryInterface(webBrowser, nsIInterfaceRequestor.class);
                nsIWebBrowserStream webBrowserStream = xpcomManager.getInteface(interfaceRequestor, nsIWebBrowserStream.class);
                try {
                    // A failure to open the stream is rethrown as a RuntimeException carrying only
                    // the message. This happens on the XPCOM thread, not in the caller.
                    webBrowserStream.openStream(uri, contentType);
                } catch (XPCOMException e) {
                    throw new RuntimeException(e.getMessage());
                }

                // The content is written in chunks of at most 4096 bytes through one reused
                // buffer, and only the first bytesToAppend bytes count on each pass. Example:
                // 10000 bytes are written as 4096, 4096 and 1808. Empty content skips the loop,
                // and the stream is simply opened and closed.
                final int blockSize = 1024 * 4;
                byte[] bytesToWrite = new byte[blockSize];

                int bytesLength = bytes.length;

                int totalBytesAppended = 0;
                while (totalBytesAppended < bytesLength) {
                    int bytesRemains = bytesLength - totalBytesAppended;
                    int bytesToAppend = bytesRemains > blockSize ? blockSize : bytesRemains;

                    System.arraycopy(bytes, totalBytesAppended, bytesToWrite, 0, bytesToAppend);
                    webBrowserStream.appendToStream(bytesToWrite, bytesToAppend);

                    totalBytesAppended += bytesToAppend;
                }
                webBrowserStream.closeStream();

                // After the stream closes, location, stop and "Done" status events are built by
                // hand on a StubRequest named after the URI spec, each with a null webProgress.
                // The three state flags are distinct bits, so adding them equals OR-ing them.
                StubRequest request = new StubRequest(uri.getSpec());
                eventDispatcher.dispatchLocationEvent(null, request, uri);
                eventDispatcher.dispatchStateEvent(null, request, nsIWebProgressListener.STATE_STOP +
                        nsIWebProgressListener.STATE_IS_NETWORK + nsIWebProgressListener.STATE_IS_WINDOW, 0);
                eventDispatcher.dispatchStatusEvent(null, request, 0, "Done");
            }
        });
    }

    /**
     * Set focus at first focusable element
     */
    public void setFocusAtFirstElement() {
        // Blocks until the XPCOM thread has moved focus. The focus interface is queried by a
        // literal ID.
        Xpcom.invokeAndWait(new Runnable() {
            public void run() {
                nsIWebBrowserFocus focus = (nsIWebBrowserFocus) webBrowser.queryInterface(
                        "{9c5d3c58-1dd1-11b2-a1c9-f3699284657a}");
                focus.setFocusAtFirstElement();
            }
        });
    }

    /**
     * Sets the attributes and behavior of the associated web browser window.
     *
     * @param window The web browser window.
     */
    public void setWebBrowserWindow(final WebBrowserWindow window) {
        // Runs later on the Swing event thread, and a null window is ignored. Otherwise the chrome
        // and the window are linked to each other.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (window != null) {
                    browserWindow.setWebBrowserWindow(window);
                    window.setWebBrowser(WebBrowserImpl.this);
                }
            }
        });
    }

    /**
     * Registers a window creator.
     *
     * @param creator The window creator.
     */
    public void setWindowCreator(final WindowCreator creator) {
        // Passed to the chrome directly on the caller's thread, without switching to any thread.
        browserWindow.setWindowCreator(creator);
    }

    /**
     * Shows open file dialog window
     */
    @Deprecated
    public void showOpenFileDialog() {
        // The content window is read on the caller's thread. Only an OK result navigates, and it
        // navigates to the chosen file's URL spec.
        final nsIDOMWindow currentWindow = webBrowser.getContentDOMWindow();
        FilePicker.FileFilter[] filters = new FilePicker.FileFilter[]{FilePicker.FileFilter.HTML,
                FilePicker.FileFilter.TEXT, FilePicker.FileFilter.IMAGES, FilePicker.FileFilter.XML,
                FilePicker.FileFilter.ALL};
        FilePicker picker = new FilePicker(currentWindow, "Open File", FilePicker.DialogMode.OPEN, null, "", filters, 0);
        FilePicker.ResultCode result = picker.show();
        if (FilePicker.ResultCode.OK == result) {
            navigate(picker.getFileURL().getSpec());
        }
    }

    /**
     * Shows save file dialog window
     */
    @Deprecated
    public void showSaveFileDialog() {
        final nsIDOMWindow currentWindow = webBrowser.getContentDOMWindow();
        final FilePicker.FileFilter[] filters = new FilePicker.FileFilter[]{
                FilePicker.FileFilter.HTML, FilePicker.FileFilter.ALL};
        String suggestFile = "";
        try {
            String urlPath = (new URI(getLocationURL())).getPath();
            if (null == urlPath) {
                urlPath = "";
            }
            suggestFile = urlPath.substring(urlPath.indexOf("/") + "/".length(), urlPath.length());

            String[] extToReplace = new String[]{".jsf", ".jsf", ".cgi", ".php", ".pl"};
            Set<String> exts = new TreeSet<String>(Arrays.asList(extToReplace));
            try {
                if (exts.contains(suggestFile.split("\\.")[1])) {
                    suggestFile += ".htm";
                }
            } catch (ArrayIndexOutOfBoundsException e) {
                suggestFile = "index.htm";
            }
        } catch (Exception e) {
            // Any other failure, such as a location that is not a valid URI, is rethrown unchecked
            // before the dialog is shown.
            throw new RuntimeException(e);
        }
        FilePicker picker = new FilePicker(currentWindow, "Save As...",
                FilePicker.DialogMode.SAVE, null, suggestFile, filters, 0);
        FilePicker.ResultCode result = picker.show();
        if (FilePicker.ResultCode.OK == result) {
            // The document is saved with no request listener.
            saveCurrentDocument(picker.getFile(), null);
        }
    }

    public void stop() {
        final ProxyManager proxyManager = ProxyManager.getInstance();
        // Calls through a proxy instead of queuing, so the stop request is made before this method
        // returns. saveCurrentDocument relies on that.
        final nsIWebNavigation webNavigation =
                proxyManager.proxyForObject(this.webNavigation, nsIWebNavigation.class, true);
        webNavigation.stop(nsIWebNavigation.STOP_ALL);
    }


    /**
     * Captures the web browser content as an image
     *
     * @return generated image of the web browser
     */
    public BufferedImage toImage() {
        final AtomicReference<BufferedImage> holder = new AtomicReference<BufferedImage>(null);
        // Blocks the caller while a CanvasSnapshot of the native browser is captured on the XPCOM
        // thread.
        Xpcom.invokeAndWait(new Runnable() {
            public void run() {
                final CanvasSnapshot snapshot = new CanvasSnapshot(webBrowser);
                holder.set(snapshot.capture());
            }
        });
        return holder.get();
    }

    /**
     * Captures context menu events
     */
    private class ContextMenuHandler implements AwtWebBrowserChrome.ContextMenuListener2 {
        /**
         * Handles context menu events
         */
        public void showContextMenu(final long contextFlags, final nsIContextMenuInfo info) {
            // Runs on the XPCOM thread, where the native context-menu info can be read. The event
            // is built here, and the listeners run later on the Swing event thread.
            assert Xpcom.isEventDispatchThread();

            final URIFactory factory = URIFactory.getInstance();
            final nsIDOMEvent domEvent = info.getMouseEvent();
            // A missing mouse event or target node stays null. Otherwise each one is wrapped as a
            // W3C DOM proxy.
            final Event mouseEvent = domEvent == null ? null : (Event) DomProxyFactory.createDomObjectProxy(domEvent);
            final nsIDOMNode domNode = info.getTargetNode();
            final Node targetNode = domNode == null ? null : (Node) DomProxyFactory.createDomObjectProxy(domNode);
            URI imageSrc = null;
            URI backgroundImageSrc = null;
            String associatedLink = null;

            // image context
            if (FlagUtil.checkFlag(contextFlags, 2L)) {
                // Each URI or link is filled in only when its flag bit is set in contextFlags. The
                // others stay null in the event.
                imageSrc = factory.newURI(info.getImageSrc());
            }
            // background image context
            if (FlagUtil.checkFlag(contextFlags, 32L)) {
                backgroundImageSrc = factory.newURI(info.getBackgroundImageSrc());
            }
            // link context
            if (FlagUtil.checkFlag(contextFlags, 1L)) {
                associatedLink = info.getAssociatedLink();
            }

            final ContextMenuEvent menuEvent = new ContextMenuEvent(WebBrowserImpl.this,
                    contextFlags, mouseEvent, targetNode, associatedLink, imageSrc, backgroundImageSrc);

            // The listener set is copied when the Swing runnable runs, not when the menu was
            // requested. A listener removed in between is therefore not called.
            SwingUtilities.invokeLater(new Runnable() {
                /** @see Runnable#run() */
                public void run() {
                    for (final Iterator iterator = new ArrayList<ContextMenuListener>(
                            contextMenuListeners).iterator();
                         iterator.hasNext();) {
                        final ContextMenuListener listener = (ContextMenuListener) iterator.next();
                        listener.contextMenuRequested(menuEvent);
                    }
                }
            });
        }
    }

    /**
     * Captures changes: status, title etc.
     */
    private class ChangeHandler implements BrowserWindowBase.WindowChangeListener {
        /** @see BrowserWindowBase.WindowChangeListener#onStatusChanged(long, String) */
        public void onStatusChanged(long status, String value) {
            // Status and title listeners are called synchronously on whatever thread the chrome
            // reports from, each time over a copy of the set.
            final StatusChangeEvent event = new StatusChangeEvent(
                    WebBrowserImpl.this, status, value);
            final List<StatusChangeListener> iterable;
            iterable = new ArrayList<StatusChangeListener>(
                    statusChangeListeners);
            for (final StatusChangeListener listener : iterable) {
                listener.statusChanged(event);
            }
        }

        /** @see BrowserWindowBase.WindowChangeListener#onTitleChanged(String) */
        public void onTitleChanged(final String value) {
            final TitleChangeEvent event = new TitleChangeEvent(
                    WebBrowserImpl.this, value);
            Iterable<TitleChangeListener> iterable;
            iterable = new ArrayList<TitleChangeListener>(titleChangeListeners);
            for (final TitleChangeListener listener : iterable) {
                listener.titleChanged(event);
            }
        }

    }

    private class HistoryHandler implements nsISHistoryListener {
        public boolean onHistoryGoBack(nsIURI nsIURI) {
            // Each navigation callback notifies history listeners with the target URI's spec and
            // returns true so the history operation goes ahead.
            notifyHistoryChanged(nsIURI.getSpec());
            return true;
        }

        public boolean onHistoryGoForward(nsIURI nsIURI) {
            notifyHistoryChanged(nsIURI.getSpec());
            return true;
        }

        public boolean onHistoryGotoIndex(int i, nsIURI nsIURI) {
            notifyHistoryChanged(nsIURI.getSpec());
            return true;
        }

        public void onHistoryNewEntry(nsIURI nsIURI) {
            notifyHistoryChanged(nsIURI.getSpec());
        }

        public boolean onHistoryPurge(int i) {
            // Purges allow the operation but notify no one.
            return true;
        }

        public boolean onHistoryReload(nsIURI nsIURI, long l) {
            notifyHistoryChanged(nsIURI.getSpec());
            return true;
        }

        public nsISupports queryInterface(String aIID) {
            // Uses Mozilla's helper so that native code can query this Java object for the history
            // listener interface.
            return Mozilla.queryInterface(this, aIID);
        }
    }

    private class ProgressHandler extends NsIWebProgressAdapter {

        /**
         * Last location spec other than about:blank. onStateChange compares the request name
         * against it to detect the end of that load.
         */
        private String currentUrl = "";

        @Override
        public void onLocationChange(nsIWebProgress webProgress, nsIRequest request,
                                     nsIURI location) {
            if (!location.getSpec().equals(ABOUT_BLANK)) {
                currentUrl = location.getSpec();
            }
            eventDispatcher.dispatchLocationEvent(webProgress, request, location);
            // Every location change also passes through notifyHistoryChanged, so history listeners
            // hear about loads as well as back/forward moves.
            notifyHistoryChanged(location.getSpec());
        }

        @Override
        public void onProgressChange(nsIWebProgress webProgress, nsIRequest request,
                                     int curSelfProgress, int maxSelfProgress,
                                     int curTotalProgress, int maxTotalProgress) {
            eventDispatcher.dispatchProgressEvent(webProgress, request, curSelfProgress,
                    maxSelfProgress, curTotalProgress, maxTotalProgress);
        }

        @Override
        public boolean onRefreshAttempted(nsIWebProgress aWebProgress, nsIURI aRefreshURI,
                                          int aMillis, boolean aSameURI) {

            // A refresh attempt moves locationUrl to the refresh target right away, and returning
            // true lets the refresh go ahead.
            locationUrl.set(aRefreshURI.getSpec());
            return true;
        }

        @Override
        public void onSecurityChange(nsIWebProgress webProgress, nsIRequest request, long state) {
            eventDispatcher.dispatchSecurityEvent(webProgress, request, state);
        }

        @Override
        public void onStateChange(nsIWebProgress webProgress, nsIRequest request, long stateFlags,
                                  long status) {
            boolean isStopDocumentLoad = FlagUtil.checkFlag(stateFlags,
                    nsIWebProgressListener.STATE_STOP);
            boolean isWindow = FlagUtil.checkFlag(stateFlags,
                    nsIWebProgressListener.STATE_IS_WINDOW);
            boolean isNetwork = FlagUtil.checkFlag(stateFlags,
                    nsIWebProgressListener.STATE_IS_NETWORK);
            // Example: a stop with network and window bits, for a request whose name equals
            // currentUrl, sets locationUrl from webNavigation's current URI. A subframe stop
            // without STATE_IS_WINDOW, or a stop for another request, leaves it unchanged.
            boolean hasNameEqualsToLastRequested = currentUrl.equals(request.getName());

            if (isStopDocumentLoad && isWindow && isNetwork && hasNameEqualsToLastRequested) {
                WebBrowserImpl.this.locationUrl
                        .set(webNavigation.getCurrentURI().getSpec());
            }
            // Request listeners get every state change, whether or not locationUrl was updated.
            eventDispatcher.dispatchStateEvent(webProgress, request, stateFlags, status);
        }

        @Override
        public void onStatusChange(nsIWebProgress webProgress, nsIRequest request, long status,
                                   String message) {
            eventDispatcher.dispatchStatusEvent(webProgress, request, status, message);
        }
    }

    private void loadBlankPage() {
        NsIWebProgressAdapter adapter = new NsIWebProgressAdapter() {
            @Override
            public void onStateChange(nsIWebProgress nsIWebProgress,
                                      nsIRequest nsIRequest, long stateFlags, long l1) {
                if (FlagUtil.checkFlag(stateFlags, nsIWebProgressListener.STATE_STOP
                        | nsIWebProgressListener.STATE_IS_NETWORK
                        | nsIWebProgressListener.STATE_IS_WINDOW)) {
                }
            }
        };

        // Called only from the constructor, so this runs on the XPCOM thread and loads about:blank
        // directly, with flags 0 and no referrer, post data or headers.
        webNavigation.loadURI(WebBrowserImpl.ABOUT_BLANK, 0, null, null, null);
    }
}
