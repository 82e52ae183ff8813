/*
 * Adapts a native IE browser peer to the AbstractBrowser contract, and forwards most calls
 * straight to the peer. The constructor builds the helper objects (DOM factory, HTTPS security
 * processor, configurator, event manager, context menu, prompt service, new-window handler) and
 * hands each of them this browser. Navigation-finished state, title, status message and
 * back/forward availability are read from the event manager, not the peer. Both navigate overloads
 * clear the finished flag before asking the peer to load. Listing history, the current history
 * index, printing and print preview all throw UnsupportedOperationException.
 */
package com.teamdev.jxbrowser.ie;

import com.jniwrapper.win32.ie.Browser;
import com.jniwrapper.win32.ie.WebBrowser;
import com.jniwrapper.win32.ie.event.NavigationEventAdapter;
import com.teamdev.jxbrowser.AbstractBrowser;
import com.teamdev.jxbrowser.BrowserType;
import com.teamdev.jxbrowser.Configurable;
import com.teamdev.jxbrowser.ContextMenuHandler;
import com.teamdev.jxbrowser.dom.DOMFactory;
import com.teamdev.jxbrowser.events.DisposeEvent;
import com.teamdev.jxbrowser.ie.dom.IEDOMFactory;
import com.teamdev.jxbrowser.print.PrintListener;
import com.teamdev.jxbrowser.print.PrintSettings;
import com.teamdev.jxbrowser.security.HttpSecurityHandler;

import java.awt.Component;
import java.awt.Image;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * @see Browser
 */
public class IEBrowser extends AbstractBrowser {
  /**
   * JNIWrapperForWindows representation.
   */
  private Browser peer;

  /** with the factory for wrapping the native DOM documents */
  private DOMFactory domFactory;
  /** with the processor for dealing with Https Security problems */
  private IEHttpSecurity httpSecurity;
  /** with the object responsible for configuring runtime settings */
  private IEConfigurable configurable;
  /** with the JXBrowser event manager */
  private IEBrowserEvents events;
  /** with the context menu event handler for the browser frame. */
  private IEContextMenu contextMenu;

  /**
   * Creates empty IE browser instance.
   */
  IEBrowser() {
    // A new native peer is created here, and the main constructor is used so the helpers are wired
    // the same way for both constructors.
    this(new Browser());
  }

  /**
   * Creates IE browser instance on the base of WebBrowser.
   * @param pPeer is IE browser component.
   */
  IEBrowser(Browser pPeer) {
    // The peer is assigned before any helper is built, because IENewWindowManager.register below
    // reads it through getPeer().
    peer = pPeer;
    domFactory = new IEDOMFactory();
    httpSecurity = new IEHttpSecurity(this);
    configurable = new IEConfigurable(this);
    events = new IEBrowserEvents(this);
    contextMenu = new IEContextMenu(this);
    // The prompt service is not kept in a field, so nothing in this class can reach it after
    // construction.
    new IEPromptService(this);
    // Installs the new-window handler on this browser's peer. Every IEBrowser, including one
    // created for a pop-up, gets its own handler.
    IENewWindowManager.register(this);
  }

  /**
   * {@inheritDoc}
   */
  public void setContent(String pContent) {
    peer.setContent(pContent);
  }

  /**
   * {@inheritDoc}
   */
  public void setContent(String pContent, final String baseURL) {
    // Loads the content first, then adds a listener that puts a base element with the given href
    // into the document head once the whole document has completed. Relative links then resolve
    // against baseURL.
    setContent(pContent);
    peer.addNavigationListener(new NavigationEventAdapter() {
      public void entireDocumentCompleted(WebBrowser pWebBrowser, String pS) {
        try {
          Document doc = peer.getDocument();
          NodeList headList = doc.getElementsByTagName("HEAD");
          // Only the first element returned for HEAD receives the base element.
          Element headEl = (Element)headList.item(0);
          Element baseEl = doc.createElement("base");
          baseEl.setAttribute("href", baseURL);
          headEl.appendChild(baseEl);
        } finally {
          // Removing the listener in finally makes it fire once, even if editing the DOM throws,
          // so later page loads do not get extra base elements.
          peer.removeNavigationListener(this);
        }
      }
    });

  }

  /**
   * {@inheritDoc}
   */
  public String getContent() {
    return peer.getContent();
  }

  /**
   * {@inheritDoc}
   */
  public BrowserType getType() {
    return BrowserType.IE;
  }

  /**
   * {@inheritDoc}
   */
  public Component getComponent() {
    return peer;
  }

  /**
   * {@inheritDoc}
   */
  public Document getDocument() {
    // The peer's native document is wrapped by the DOM factory so callers get an org.w3c.dom
    // Document.
    return domFactory.createDocument(peer.getDocument());
  }

  /**
   * {@inheritDoc}
   */
  public Image toImage(boolean pOnlyVisibleRegion) {
    return peer.getScreenShot(pOnlyVisibleRegion);
  }

  /**
   * {@inheritDoc}
   */
  public void navigate(String aURL) {
    // Clears the finished flag before the peer starts loading, so isNavigationFinished does not
    // report the previous page's completion.
    events.setNavigationFinished(false);
    peer.navigate(aURL);
  }

  /**
   * {@inheritDoc}
   */
  public void navigate(String pFrameName, String pUrl) {
    events.setNavigationFinished(false);
    peer.navigate(pFrameName, pUrl);
  }

  /**
   * {@inheritDoc}
   */
  public void refresh() {
    peer.refresh();
  }

  /**
   * {@inheritDoc}
   */
  public void stop() {
    peer.stop();
  }

  /**
   * {@inheritDoc}
   */
  public void goBack() {
    peer.goBack();
  }

  /**
   * {@inheritDoc}
   */
  public void goForward() {
    peer.goForward();
  }

  /**
   * Reads the flag held by the event manager, which both navigate overloads set to false.
   */
  public boolean isNavigationFinished() {
    return events.isNavigationFinished();
  }

  public List<String> getAllHistory() {
    throw new UnsupportedOperationException();
  }

  public String getCurrentLocation() {
    return peer.getLocationURL();
  }

  public int getCurrentIndex() {
    throw new UnsupportedOperationException();
  }

  /**
   * Disposal is judged only by whether the native peer reports itself closed.
   */
  public boolean isDisposed() {
    return peer.isClosed();
  }

  public boolean canGoBack() {
    return events.canGoBack();
  }

  public boolean canGoForward() {
    return events.canGoForward();
  }

  public Configurable getConfigurable() {
    return configurable;
  }

  public void setUserAgent(String pUserAgent) {
    // A null agent is rejected here, before it reaches the peer.
    if (pUserAgent == null) {
      throw new NullPointerException("The userAgent parameter cannot be null.");
    }
    peer.setUserAgent(pUserAgent);
  }

  public String getUserAgent() {
    String agent = peer.getUserAgent();
    // A null from the peer means no custom agent is set, so the peer's default agent is returned
    // instead.
    if (agent == null) {
      agent = peer.getDefaultUserAgent();
    }
    return agent;
  }

  public String getDefaultUserAgent() {
    return peer.getDefaultUserAgent();
  }

  public void print(PrintSettings pSettings, PrintListener pListener) {
    throw new UnsupportedOperationException();
  }

  public void printPreview(PrintSettings pSettings) {
    throw new UnsupportedOperationException();
  }

  public void setHttpSecurityHandler(HttpSecurityHandler pHandler) {
    httpSecurity.setHttpSecurityHandler(pHandler);
  }

  public HttpSecurityHandler getHttpSecurityHandler() {
    return httpSecurity.getHttpSecurityHandler();
  }

  public String executeScript(String pJavaScript) {
    Object result = peer.executeScript(pJavaScript);
    // A null script result stays null; any other result is returned as its toString form.
    if (result != null) {
      return result.toString();
    }
    return null;
  }

  public String getTitle() {
    return events.getTitle();
  }

  public String getStatusMessage() {
    return events.getStatusMessage();
  }

  public void setContextMenuHandler(ContextMenuHandler pHandler) {
    contextMenu.setContextMenuHandler(pHandler);
  }

  public ContextMenuHandler getContextMenuHandler() {
    return contextMenu.getContextMenuHandler();
  }

  /**
   * Closes the browser instance, if not yet closed, and notifies the
   * listeners about the disposal.
   */
  public void dispose() {
    // The peer is closed and the DisposeEvent sent only while the peer does not report itself
    // closed.
    if (!isDisposed()) {
      peer.close();
      notifyListeners(new DisposeEvent(this));
    }
  }

  /**
   * Returns the event manager of this browser.
   */
  IEBrowserEvents getEvents() {
    // Package-private, so helpers in this package can reach the event manager.
    return events;
  }

  /**
   * Returns peer.
   *
   * @return Returns the peer.
   */
  public Browser getPeer() {
    return peer;
  }
}
