/*
 * Implements the browser API on top of a Mozilla nsWebBrowser component that a platform-specific
 * window peer hosts. The constructor creates the component, hands it to the peer, builds the
 * navigation, clipboard, history and script helpers around it, then wires the event-support
 * objects into the peer so native events reach registered listeners. Most page operations either
 * delegate to NavigationSupport or fetch a Mozilla interface through nsIInterfaceRequestor.
 * Several run on the Mozilla thread via Xpcom.invokeAndWait and pass their result back through an
 * AtomicReference. A disposed flag guarded by this object's monitor lets the teardown in dispose
 * run only once.
 */
package com.teamdev.jxbrowser1.impl;

import com.teamdev.jxbrowser1.BrowserAttributes;
import com.teamdev.jxbrowser1.ClipboardSupport;
import com.teamdev.jxbrowser1.SearchParams;
import com.teamdev.jxbrowser1.WebBrowserHistory;
import com.teamdev.jxbrowser1.WebBrowserWindow;
import com.teamdev.jxbrowser1.WindowCreator;
import com.teamdev.jxbrowser1.event.ContextMenuListener;
import com.teamdev.jxbrowser1.event.DisposeListener;
import com.teamdev.jxbrowser1.event.HistoryChangeListener;
import com.teamdev.jxbrowser1.event.RequestListener;
import com.teamdev.jxbrowser1.event.StatusChangeListener;
import com.teamdev.jxbrowser1.event.TitleChangeListener;
import com.teamdev.jxbrowser1.event.impl.ContextMenuEventSupport;
import com.teamdev.jxbrowser1.event.impl.DisposeEventSupport;
import com.teamdev.jxbrowser1.event.impl.HistoryChangeEventSupport;
import com.teamdev.jxbrowser1.event.impl.RequestEventSupport;
import com.teamdev.jxbrowser1.event.impl.StatusChangeEventSupport;
import com.teamdev.jxbrowser1.event.impl.TitleChangeEventSupport;
import com.teamdev.jxbrowser1.impl.dom.DomProxyFactory;
import com.teamdev.jxbrowser1.impl.download.PageSaver;
import com.teamdev.jxbrowser1.impl.navigation.NavigationSupport;
import com.teamdev.jxbrowser1.impl.navigation.WebProgressForwarder;
import com.teamdev.jxbrowser1.impl.printing.WebBrowserPrintingImpl;
import com.teamdev.jxbrowser1.impl.script.ScriptEvaluator;
import com.teamdev.jxbrowser1.input.BrowserWindowChrome;
import com.teamdev.jxbrowser1.input.PlatformHandlerFactory;
import com.teamdev.jxbrowser1.printing.WebBrowserPrinting;
import com.teamdev.jxbrowser1.snapshot.ScreenshotCapture;
import com.teamdev.jxbrowser1.window.InternalBrowserWindow;
import com.teamdev.xpcom.Xpcom;
import com.teamdev.xpcom.util.ProxyManager;
import com.teamdev.xpcom.util.UriConverter;
import com.teamdev.xpcom.util.XPCOMManager;
import com.teamdev.xpcom.util.stream.StringStreamFactory;

import java.awt.Component;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

import org.mozilla.interfaces.nsIDOMDocument;
import org.mozilla.interfaces.nsIDocShell;
import org.mozilla.interfaces.nsIDocumentEncoder;
import org.mozilla.interfaces.nsIInputStream;
import org.mozilla.interfaces.nsIInterfaceRequestor;
import org.mozilla.interfaces.nsISupports;
import org.mozilla.interfaces.nsIURI;
import org.mozilla.interfaces.nsIWebBrowser;
import org.mozilla.interfaces.nsIWebBrowserFind;
import org.mozilla.interfaces.nsIWebBrowserFindInFrames;
import org.mozilla.interfaces.nsIWebBrowserStream;
import org.mozilla.interfaces.nsIWebPageDescriptor;
import org.mozilla.interfaces.nsIWebProgressListener;
import org.mozilla.xpcom.XPCOMException;
import org.w3c.dom.Document;

public class WebBrowserImpl implements BrowserCore {

  /**
   * Owns the native window and the nsIWebBrowser; most methods reach Mozilla through it.
   */
  private final BrowserWindowChrome browserPeer;
  private final NavigationSupport navigator;
  private final DisposeEventSupport disposeListeners;
  private final RequestEventSupport requestListeners;
  private final StatusChangeEventSupport statusChangeListeners;
  private final TitleChangeEventSupport titleChangeListeners;
  private final HistoryChangeEventSupport historyChangeListeners;
  private final ContextMenuEventSupport contextMenuListeners;

  private final ScriptEvaluator scriptEvaluator;

  private final ClipboardSupport clipboardSupport;

  /**
   * Read and written only while holding this object's monitor, in dispose and the synchronized
   * isDisposed.
   */
  private boolean disposed;

  public WebBrowserImpl(WebBrowserWindow webBrowserWindow) {
    // The peer has to exist first, because the browser component is attached to it and later
    // helpers read the component back from it.
    browserPeer = PlatformHandlerFactory.create(webBrowserWindow);
    requestListeners = new RequestEventSupport(this);
    statusChangeListeners = new StatusChangeEventSupport(this);
    titleChangeListeners = new TitleChangeEventSupport(this);
    contextMenuListeners = new ContextMenuEventSupport(this);
    disposeListeners = new DisposeEventSupport();
    nsIWebBrowser nsIWebBrowser = XPCOMManager.getInstance().newComponent("@mozilla.org/embedding/browser/nsWebBrowser;1", nsIWebBrowser.class);
    // From here on browserPeer.getWebBrowser() is the source of the component, so the clipboard
    // helper below must be built after this line.
    browserPeer.setWebBrowser(nsIWebBrowser);
    // Internal browser windows get navigation with frame searching turned off; every other window
    // type turns it on.
    boolean searchInFrames = !(webBrowserWindow instanceof InternalBrowserWindow);
    navigator = new NavigationSupport(nsIWebBrowser, searchInFrames);
    clipboardSupport = new ClipboardSupportImpl(browserPeer.getWebBrowser());
    historyChangeListeners = new HistoryChangeEventSupport(this, nsIWebBrowser);
    scriptEvaluator = new ScriptEvaluator(browserPeer);
    // Listeners are registered last, once every event-support field is assigned, so the peer never
    // calls into a field that is still null.
    initialize();
  }

  /**
   * Connects each event-support object to its event source: request events come from a progress
   * listener on the Mozilla browser, and status, title, context-menu and lifecycle events come
   * from the peer. History listeners are not wired here; their support object was built in the
   * constructor with the nsIWebBrowser.
   */
  private void initialize() {
    registerWebBrowserListener();
    registerStatusChangeListener();
    registerTitleChangeListener();
    registerContextMenuListener();
    registerDisposeListener();
  }

  public BrowserWindowChrome getBrowserPeer() {
    return browserPeer;
  }

  private void registerWebBrowserListener() {
    // The forwarder turns Mozilla web progress notifications into events for the registered
    // request listeners.
    WebProgressForwarder progressForwarder = new WebProgressForwarder(requestListeners);
    browserPeer.getWebBrowser().addWebBrowserListener(progressForwarder,
            nsIWebProgressListener.NS_IWEBPROGRESSLISTENER_IID);
  }

  private void registerStatusChangeListener() {
    browserPeer.setStatusListener(statusChangeListeners);
  }

  private void registerTitleChangeListener() {
    browserPeer.setTitleListener(titleChangeListeners);
  }

  private void registerContextMenuListener() {
    browserPeer.setContextMenuListener(contextMenuListeners);
  }

  private void registerDisposeListener() {
    browserPeer.setLifecycleListener(disposeListeners);
  }

  public void addRequestListener(RequestListener listener) {
    requestListeners.addListener(listener);
  }

  public void removeRequestListener(RequestListener listener) {
    requestListeners.removeListener(listener);
  }

  public List<RequestListener> getRequestListeners() {
    return requestListeners.getListeners();
  }

  public void addStatusChangeListener(StatusChangeListener listener) {
    statusChangeListeners.addListener(listener);
  }

  public void removeStatusChangeListener(StatusChangeListener listener) {
    statusChangeListeners.removeListener(listener);
  }

  public List<StatusChangeListener> getStatusChangeListeners() {
    return statusChangeListeners.getListeners();
  }

  public void addTitleChangeListener(TitleChangeListener listener) {
    titleChangeListeners.addListener(listener);
  }

  public void removeTitleChangeListener(TitleChangeListener listener) {
    titleChangeListeners.removeListener(listener);
  }

  public List<TitleChangeListener> getTitleChangeListeners() {
    return titleChangeListeners.getListeners();
  }

  public void addHistoryChangeListener(HistoryChangeListener listener) {
    historyChangeListeners.addListener(listener);
  }

  public void removeHistoryChangeListener(HistoryChangeListener listener) {
    historyChangeListeners.removeListener(listener);
  }

  public List<HistoryChangeListener> getHistoryChangeListeners() {
    return historyChangeListeners.getListeners();
  }

  public void addContextMenuListener(ContextMenuListener listener) {
    contextMenuListeners.addListener(listener);
  }

  public void removeContextMenuListener(ContextMenuListener listener) {
    contextMenuListeners.removeListener(listener);
  }

  public List<ContextMenuListener> getContextMenuListeners() {
    return contextMenuListeners.getListeners();
  }

  public void activate() {
    throw new UnsupportedOperationException();
  }

  public void deactivate() {
    throw new UnsupportedOperationException();
  }

  /**
   * Reloads the current page in the chosen display mode without fetching it again by URL. It
   * obtains the page descriptor through the browser's interface requestor, reads the current
   * descriptor directly, and calls loadPage through a proxy created with a false flag.
   */
  public void displayAsSource(boolean show) {
    nsIWebBrowser  browser = browserPeer.getWebBrowser();
    XPCOMManager xpcomManager = XPCOMManager.getInstance();
    nsIInterfaceRequestor requestor = xpcomManager.queryInterface(browser,
            nsIInterfaceRequestor.class);

    nsIWebPageDescriptor descriptor = xpcomManager.getInterface(
            requestor, nsIWebPageDescriptor.class);

    nsIWebPageDescriptor descriptorProxy = ProxyManager.getInstance().proxyForObject(
            descriptor, nsIWebPageDescriptor.class, false);

    long displayMode = show ? nsIWebPageDescriptor.DISPLAY_AS_SOURCE : nsIWebPageDescriptor.DISPLAY_NORMAL;
    nsISupports currentDescriptor = descriptor.getCurrentDescriptor();

    descriptorProxy.loadPage(currentDescriptor, displayMode);

  }

  /**
   * Only the first call does the teardown. The check-and-set runs under the lock, while the slower
   * teardown runs outside it so isDisposed callers are not blocked. Event supports are disposed
   * before the peer, and dispose listeners are notified last, once everything is released.
   */
  public void dispose() {
    synchronized (this) {
      if (disposed) {
        return;
      }
      disposed = true;
    }
    titleChangeListeners.dispose();
    statusChangeListeners.dispose();
    requestListeners.dispose();
    browserPeer.dispose();
    disposeListeners.fireDisposed();
  }

  public String evaluateScript(String js) {
    return scriptEvaluator.evaluate(js);
  }

  /**
   * Searches the current page for the next match. A null or empty findWhat raises
   * IllegalArgumentException, and a null searchParams falls back to a default SearchParams. Each
   * option is copied onto an nsIWebBrowserFind proxy, and the subframe flag is set twice, on the
   * find object and on its nsIWebBrowserFindInFrames view. An XPCOMException from findNext is
   * reported as no match, false.
   */
  public boolean findNext(String findWhat, SearchParams searchParams) {
    if (null != findWhat && 0 != findWhat.length()) {
      if (null == searchParams) {
        searchParams = new SearchParams();
      }
      XPCOMManager xpcomManager = XPCOMManager.getInstance();
      nsIInterfaceRequestor requestor = xpcomManager.queryInterface(browserPeer.getWebBrowser(),
                    nsIInterfaceRequestor.class);

      nsIWebBrowserFind browserFind = xpcomManager.getInterface(requestor, nsIWebBrowserFind.class);
      // The third argument depends on whether the caller is already on the Mozilla thread.
      nsIWebBrowserFind browserFindProxy = ProxyManager.getInstance().proxyForObject(
              browserFind, nsIWebBrowserFind.class, !Xpcom.isMozillaThread());
      browserFindProxy.setSearchString(findWhat);
      browserFindProxy.setFindBackwards(searchParams.isBackward());
      browserFindProxy.setMatchCase(searchParams.isCaseSensitive());
      browserFindProxy.setEntireWord(searchParams.isEntireWords());
      browserFindProxy.setWrapFind(searchParams.isWrapFind());
      browserFindProxy.setSearchFrames(searchParams.isSearchInSubFrames());
      nsIWebBrowserFindInFrames groundFind = xpcomManager.queryInterface(browserFindProxy,
                    nsIWebBrowserFindInFrames.class);
      groundFind.setSearchSubframes(searchParams.isSearchInSubFrames());
      try {
          return browserFindProxy.findNext();
      }
      catch (XPCOMException e) {
          return false;
      }
    } else {
      // The message ends with null for a null input, or with a pair of quotes for an empty string.
      throw new IllegalArgumentException("findWhat can't be" + (null == findWhat ? findWhat : "\"\""));
    }
  }

  /**
   * Builds a fresh BrowserAttributes on each call by reading six permission flags from the
   * docShell through a proxy. The result is a snapshot; changing it has no effect until it is
   * passed to setAttributes.
   */
  public BrowserAttributes getAttributes() {
    final BrowserAttributes attributes = new BrowserAttributes();
    XPCOMManager xpcomManager = XPCOMManager.getInstance();
    nsIInterfaceRequestor requestor = xpcomManager.queryInterface(browserPeer.getWebBrowser(),
            nsIInterfaceRequestor.class);
    nsIDocShell docShell = ProxyManager.getInstance().proxyForObject(
            xpcomManager.getInterface(requestor, nsIDocShell.class), nsIDocShell.class, true);
    attributes.setAllowAuth(docShell.getAllowAuth());
    attributes.setAllowImages(docShell.getAllowImages());
    attributes.setAllowJavascript(docShell.getAllowJavascript());
    attributes.setAllowMetaRedirects(docShell.getAllowMetaRedirects());
    attributes.setAllowPlugins(docShell.getAllowPlugins());
    attributes.setAllowSubframes(docShell.getAllowSubframes());
    return attributes;
  }

  public ClipboardSupport getClipboardSupport() {
    return clipboardSupport;
  }

  public Component getComponent() {
    return browserPeer.getCanvas();
  }

  /**
   * The DOM lookup runs on the Mozilla thread, and invokeAndWait blocks until it finishes. The
   * AtomicReference carries the wrapped document out of the anonymous Runnable, which can only
   * write through a final local.
   */
  public Document getDocument() {
    final AtomicReference<Document> result = new AtomicReference<Document>(null);
    Xpcom.invokeAndWait(new Runnable() {
      public void run() {
        nsIWebBrowser nsIWebBrowser = browserPeer.getWebBrowser();
        nsIDOMDocument nsIDOMDocument = nsIWebBrowser.getContentDOMWindow().getDocument();
        result.set((Document)DomProxyFactory.createDomObjectProxy(nsIDOMDocument));
      }
    });

    return result.get();
  }

  /**
   * A null or empty mimeType means text/html. The result starts as an empty string, so a Runnable
   * that sets nothing still yields "" rather than null.
   */
  public String getDocumentContent(String mimeType) {
    final String type = (null != mimeType && !mimeType.equals("")) ? mimeType : "text/html";
    final AtomicReference<String> result = new AtomicReference<String>("");
    Xpcom.invokeAndWait(new Runnable() {
      public void run() {
        String content = encodeDocument(type);
        result.set(content);
      }
    });

    return result.get();
  }

  /**
   * Builds the encoder contract ID by appending the type, so a type of text/plain selects the
   * text/plain document encoder. The OutputRaw flag passed to init controls how the document is
   * serialized.
   */
  private String encodeDocument(String type) {
    nsIWebBrowser nsIWebBrowser = browserPeer.getWebBrowser();
    nsIDOMDocument doc = nsIWebBrowser.getContentDOMWindow().getDocument();
    nsIDocumentEncoder encoder = ProxyManager.getInstance().createComponentProxy("@mozilla.org/layout/documentEncoder;1?type="
            + type, nsIDocumentEncoder.class);
    encoder.init(doc, type, nsIDocumentEncoder.OutputRaw);
    return encoder.encodeToString();
  }

  public WebBrowserHistory getHistory() {
    throw new UnsupportedOperationException();
  }

  /**
   * Takes the spec of the navigator's current URI, so the result is a full URI string.
   */
  public String getLocationURL() {
    return navigator.getCurrentUri().getSpec();
  }

  /**
   * Each call returns a new printing object bound to this browser.
   */
  public WebBrowserPrinting getPrinting() {
    return new WebBrowserPrintingImpl(this);
  }

  public String getTitle() {
    return browserPeer.getTitle();
  }

  public void goBack() {
    navigator.goBack();
  }

  public void goForward() {
    navigator.goForward();
  }

  public synchronized boolean isDisposed() {
    return disposed;
  }

  public void navigate(String url) {
    navigator.load(url);
  }

  /**
   * The second string goes to the navigator as post data.
   */
  public void navigate(String url, String postData) {
    navigator.loadWithPostData(url, postData);
  }

  public void navigate(String url, String postData, long flags) {
    navigator.loadWithFlags(url, postData, flags);
  }

  public void refresh() {
    navigator.reload();
  }

  public void stop() {
    navigator.stop();
  }

  /**
   * Stops any loading, then saves the page to file and its resources into a sibling directory
   * named after the file plus ".files". For /tmp/page.html, cutting the absolute path at its last
   * separator leaves /tmp, so the directory is /tmp/page.html.files. mkdir returns false if that
   * directory already exists or its parent is missing, and the method then throws before anything
   * is saved.
   */
  public void saveCurrentDocument(File file, RequestListener listener) {
    navigator.stop();
    PageSaver saver = new PageSaver(this);
    StringBuilder sb = new StringBuilder(file.getAbsolutePath());
    int i = sb.lastIndexOf(File.separator);
    sb.delete(i, sb.length());
    File destination = new File(sb + File.separator
            + file.getName() + ".files");
    boolean created = destination.mkdir();
    if (created) {
      saver.savePage(file, destination, listener);
    } else {
      throw new RuntimeException("Cannot create destination directory: " + destination.getAbsolutePath());
    }
  }

  public void saveURLtoFile(URL url, File file, RequestListener listener) {
    throw new UnsupportedOperationException();
  }

  /**
   * Writes the same six docShell flags that getAttributes reads. The writes happen on the Mozilla
   * thread, and the caller blocks until they are done.
   */
  public void setAttributes(final BrowserAttributes attributes) {
    Xpcom.invokeAndWait(new Runnable() {
      public void run() {
        XPCOMManager xpcomManager = XPCOMManager.getInstance();
        nsIInterfaceRequestor requestor = xpcomManager.queryInterface(browserPeer.getWebBrowser(),
                nsIInterfaceRequestor.class);
        nsIDocShell docShell = xpcomManager.getInterface(requestor, nsIDocShell.class);
        docShell.setAllowAuth(attributes.isAllowAuth());
        docShell.setAllowImages(attributes.isAllowImages());
        docShell.setAllowJavascript(attributes.isAllowJavascript());
        docShell.setAllowMetaRedirects(attributes.isAllowMetaRedirects());
        docShell.setAllowPlugins(attributes.isAllowPlugins());
        docShell.setAllowSubframes(attributes.isAllowSubframes());
      }
    });
  }

  public void setContent(String html) {
    setContent(html, null, null);
  }

  public void setContent(String content, String mimeType) {
    setContent(content, mimeType, null);
  }

  /**
   * Missing values default to text/html and UTF-8. No base URI is passed, so the content is loaded
   * under about:blank.
   */
  public void setContent(String content, String mimeType, String charset) {
    if (mimeType == null) {
      mimeType = "text/html";
    }
    if (charset == null) {
      charset = "UTF-8";
    }
    loadContent(content, mimeType, charset, null);
  }

  /**
   * The charset is fixed at UTF-8; a null baseUri takes the same about:blank path as setContent.
   */
  public void setContentWithContext(String content, String mimeType, String baseUri) {
    loadContent(content, mimeType, "UTF-8", baseUri);
  }

  /**
   * Without a base URI, the content is streamed into the docShell under about:blank. With one, it
   * is pushed through nsIWebBrowserStream under that URI, with the charset carried in the content
   * type, as in text/html;charset=UTF-8. Both paths run on the Mozilla thread.
   */
  private void loadContent(final String content, final String mimeType, final String charset, final String baseUri) {
    Xpcom.invokeAndWait(new Runnable() {
      public void run() {
        XPCOMManager xpcomManager = XPCOMManager.getInstance();
        if (baseUri == null) {
          UriConverter uriConverter = new UriConverter();
          nsIURI aURI = uriConverter.toNsUri("about:blank");
          nsIInterfaceRequestor requestor = xpcomManager.queryInterface(getWebBrowser(), nsIInterfaceRequestor.class);
          nsIDocShell docShell = xpcomManager.getInterface(requestor, nsIDocShell.class);

          nsIInputStream inputStream = new StringStreamFactory().create(content);
          nsISupports container = null;
          docShell.loadStream(inputStream, aURI, mimeType, charset, container);
        } else {
          UriConverter converter = new UriConverter();
          nsIURI uri = converter.toNsUri(baseUri);
          nsIWebBrowserStream webBrowserStream = xpcomManager.queryInterface(getWebBrowser(), nsIWebBrowserStream.class);
          webBrowserStream.openStream(uri, mimeType + ";charset=" + charset);
          // the stream length is the encoded byte count, not the character count
          byte[] bytes = content.getBytes(Charset.forName(charset));
          webBrowserStream.appendToStream(bytes, bytes.length);
          webBrowserStream.closeStream();
        }
      }
    });
  }

  public void setFocusAtFirstElement() {
    throw new UnsupportedOperationException();
  }

  public void setWindowCreator(WindowCreator windowCreator) {
    throw new UnsupportedOperationException();
  }

  /**
   * Captures the rendered page as an image stream and decodes it with ImageIO. ImageIO.read
   * returns null when no registered reader handles the data. An IOException is rethrown unchecked
   * with the cause attached.
   */
  public BufferedImage toImage() {
    try {
      ScreenshotCapture captor = new ScreenshotCapture();
      InputStream is = captor.captureImage(getWebBrowser());
      return ImageIO.read(is);
    } catch (IOException ex) {
      throw new RuntimeException("Cannot capture a web page.", ex);
    }
  }

  public void addDisposeListener(DisposeListener listener) {
    disposeListeners.addListener(listener);
  }

  public void removeDisposeListener(DisposeListener listener) {
    disposeListeners.removeListener(listener);
  }

  public List<DisposeListener> getDisposeListeners() {
    return disposeListeners.getListeners();
  }

  /**
   * Returns the component that the constructor attached to the peer.
   */
  public nsIWebBrowser getWebBrowser() {
    return browserPeer.getWebBrowser();
  }
}
