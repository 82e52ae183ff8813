/*
 * Adapts a Mozilla-based peer to the AbstractBrowser contract. The constructor builds helpers for
 * the context menu, printing, configuration, HTTPS security, history and events, sets a shared
 * window creator on the peer, and starts a prompt watcher. Back, forward and history queries go
 * through MozillaHistory. The navigation-finished flag and status message come from the event
 * facade, while the title comes straight from the peer. The user agent cannot be set: setUserAgent
 * does nothing, and getUserAgent returns null.
 */
package com.teamdev.jxbrowser.mozilla;

import com.teamdev.jxbrowser.AbstractBrowser;
import com.teamdev.jxbrowser.BrowserType;
import com.teamdev.jxbrowser.Configurable;
import com.teamdev.jxbrowser.ContextMenuHandler;
import com.teamdev.jxbrowser.dom.DOMFactory;
import com.teamdev.jxbrowser.events.DisposeEvent;
import com.teamdev.jxbrowser.events.NavigationAdapter;
import com.teamdev.jxbrowser.events.NavigationFinishedEvent;
import com.teamdev.jxbrowser.mozilla.dom.MozillaDOMFactory;
import com.teamdev.jxbrowser.mozilla.ssl.MozillaHttpSecurityBinder;
import com.teamdev.jxbrowser.print.PrintListener;
import com.teamdev.jxbrowser.print.PrintSettings;
import com.teamdev.jxbrowser.security.HttpSecurityAction;
import com.teamdev.jxbrowser.security.HttpSecurityHandler;
import com.teamdev.jxbrowser.security.SecurityProblem;
import com.teamdev.jxbrowser1.WebBrowser;

import java.awt.Component;
import java.awt.Image;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.html.HTMLElement;

public class MozillaBrowser extends AbstractBrowser {
  private final WebBrowser peer;
  private final DOMFactory domFactory;

  private final MozillaHistory history;
  private final Configurable configurable;
  private final MozillaHttpSecurityBinder httpSecurityBinder;
  private final MozillaPrintingBridge printingBridge;
  private final MozillaContextMenu contextMenu;
  private final MozillaBrowserEventFacade eventFacade;

  MozillaBrowser(WebBrowser peer) {
    this.peer = peer;
    contextMenu = new MozillaContextMenu(this);
    printingBridge = new MozillaPrintingBridge(this);
    configurable = new MozillaConfigurable(this);
    // The binder starts with a handler that answers DEFAULT for every problem set, until
    // setHttpSecurityHandler replaces it.
    httpSecurityBinder = new MozillaHttpSecurityBinder(this, new MyHttpSecurityHandler());
    history = new MozillaHistory(this);
    eventFacade = new MozillaBrowserEventFacade(this);

    // One shared window-creator instance is set on every browser's peer, rather than one per
    // browser.
    this.peer.setWindowCreator(MozillaNewWindowManager.instance);

    domFactory = new MozillaDOMFactory();

    // The watcher is not kept in a field, so nothing in this class can reach it after
    // construction.
    new MozillaPromptWatcher(this);

  }

  public void dispose() {
    // The peer is disposed and the DisposeEvent sent only while the peer does not report itself
    // disposed.
    if (!isDisposed()) {
      peer.dispose();
      notifyListeners(new DisposeEvent(this));
    }
  }

  public Configurable getConfigurable() {
    return configurable;
  }

  /**
   * The argument is ignored, so the user agent cannot be changed here.
   */
  public void setUserAgent(String pUserAgent) {
  }

  public String getUserAgent() {
    // Falls through to getDefaultUserAgent, so this always returns null.
    return getDefaultUserAgent();
  }

  public String getDefaultUserAgent() {
    return null; //not supported
  }

  public String executeScript(String pJavaScript) {
    return peer.evaluateScript(pJavaScript);
  }

  public Component getComponent() {
    return peer.getComponent();
  }

  public String getContent() {
    // The peer is asked for the document content as text/html.
    return peer.getDocumentContent("text/html");
  }

  public Document getDocument() {
    return domFactory.createDocument(peer.getDocument());
  }

  public String getStatusMessage() {
    return eventFacade.getStatusMessage();
  }

  public void setContextMenuHandler(ContextMenuHandler pHandler) {
    contextMenu.setContextMenuHandler(pHandler);
  }

  public ContextMenuHandler getContextMenuHandler() {
    return contextMenu.getContextMenuHandler();
  }

  public String getTitle() {
    return peer.getTitle();
  }

  public BrowserType getType() {
    return BrowserType.Mozilla;
  }

  public void goBack() {
    history.goBack();
  }

  public void goForward() {
    history.goForward();
  }

  public boolean isDisposed() {
    return peer.isDisposed();
  }

  public boolean isNavigationFinished() {
    return eventFacade.isNavigationFinished();
  }

  public void navigate(String url) {
    // Clears the finished flag before the peer starts loading, so isNavigationFinished does not
    // report the previous page's completion.
    eventFacade.setNavigationFinished(false);
    peer.navigate(url);
  }

  public void navigate(String url, String pFrameName) {
    eventFacade.setNavigationFinished(false);
    // The first argument is passed to the peer as the URL and the second as the frame name.
    peer.navigate(url, pFrameName);
  }

  public void refresh() {
    peer.refresh();
  }

  public void setContent(String pContent) {
    peer.setContent(pContent, "text/html");
  }

  /**
   * Loads the content, then adds a listener on this browser's own navigation events. When
   * navigation finishes, it adds a base element with the given href to the head and removes
   * itself.
   */
  public void setContent(final String pContent, final String baseURL) {
    // Unlike the one-argument overload, no MIME type is passed to the peer here.
    peer.setContent(pContent);
    addNavigationListener(new NavigationAdapter() {
      @Override
      public void navigationFinished(NavigationFinishedEvent pEvent) {
        try {
          Document doc = getPeer().getDocument();
          NodeList headList = doc.getElementsByTagName("HEAD");
          // Only the first element returned for HEAD receives the base element.
          HTMLElement headEl = (HTMLElement) headList.item(0);
          Element baseEl = doc.createElement("base");
          baseEl.setAttribute("href", baseURL);
          headEl.appendChild(baseEl);
        } finally {
          // Removing the listener in finally makes it fire once, even if editing the DOM throws.
          removeNavigationListener(this);
        }
      }
    });
  }

  public void stop() {
    peer.stop();
  }

  public Image toImage(boolean pOnlyVisibleRegion) {
    // The peer's toImage takes no argument, so pOnlyVisibleRegion has no effect on the result.
    return peer.toImage();
  }

  public HttpSecurityHandler getHttpSecurityHandler() {
    return httpSecurityBinder.getHandler();
  }

  public void setHttpSecurityHandler(HttpSecurityHandler pHandler) {
    httpSecurityBinder.setHandler(pHandler);
  }

  public String getCurrentLocation() {
    return peer.getLocationURL();
  }

  public boolean canGoBack() {
    return history.canGoBack();
  }

  public boolean canGoForward() {
    return history.canGoForward();
  }

  public List<String> getAllHistory() {
    return history.getAllHistory();
  }

  public int getCurrentIndex() {
    return history.getCurrentIndex();
  }

  public void print(PrintSettings pSettings, PrintListener pListener) {
    printingBridge.print(pSettings, pListener);
  }

  public void printPreview(PrintSettings pSettings) {
    printingBridge.printPreview(pSettings);
  }

  public WebBrowser getPeer() {
    return peer;
  }

  /**
   * Initial handler given to the security binder in the constructor; it answers DEFAULT whatever
   * problems are reported.
   */
  private static class MyHttpSecurityHandler implements HttpSecurityHandler {
    public HttpSecurityAction onSecurityProblem(Set<SecurityProblem> pProblems) {
      return HttpSecurityAction.DEFAULT;
    }
  }
}
