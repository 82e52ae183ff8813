/*
 * Acts as the embedding-site object that an XPCOM browser calls back into. It reports status,
 * title, context-menu and lifecycle events to the listeners set on it, moves and sizes the
 * wrapping window, shows tooltips and forwards focus moves. setWebBrowser must run first, because
 * it creates the native browser window and the focus and DOM-event helpers. destroyBrowserWindow
 * tears these down, and dispose runs it through Xpcom.invokeAndWait. The static block makes
 * loading the class depend on the license check.
 */
package com.teamdev.jxbrowser1.input;

import com.teamdev.jxbrowser1.WebBrowser;
import com.teamdev.jxbrowser1.WebBrowserWindow;
import com.teamdev.jxbrowser1.event.impl.ContextMenuListener;
import com.teamdev.jxbrowser1.event.impl.LifecycleListener;
import com.teamdev.jxbrowser1.event.impl.StatusListener;
import com.teamdev.jxbrowser1.event.impl.TitleListener;
import com.teamdev.jxbrowser1.ui.StandaloneBrowserWindow;
import com.teamdev.xpcom.Xpcom;

import java.awt.Canvas;
import java.lang.ref.WeakReference;

import org.mozilla.interfaces.nsIBaseWindow;
import org.mozilla.interfaces.nsIContextMenuInfo;
import org.mozilla.interfaces.nsIContextMenuListener2;
import org.mozilla.interfaces.nsIEmbeddingSiteWindow2;
import org.mozilla.interfaces.nsIInterfaceRequestor;
import org.mozilla.interfaces.nsISupports;
import org.mozilla.interfaces.nsITooltipListener;
import org.mozilla.interfaces.nsIWebBrowser;
import org.mozilla.interfaces.nsIWebBrowserChrome2;
import org.mozilla.interfaces.nsIWebBrowserChromeFocus;
import org.mozilla.xpcom.Mozilla;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BrowserWindowChrome implements nsIContextMenuListener2,
                                                     nsIEmbeddingSiteWindow2,
                                                     nsIInterfaceRequestor,
                                                     nsITooltipListener,
                                                     nsIWebBrowserChrome2,
                                                     nsIWebBrowserChromeFocus {
  private static final Logger LOG = LoggerFactory.getLogger(BrowserWindowChrome.class);

  private final WebBrowserWindow window;
  private final TooltipController tooltips;
  private String title;
  private boolean visible;
  /**
   * Decides whether setVisibility leaves the window alone. setWebBrowser sets it to true for
   * standalone windows, and each setVisibility call then sets it to whether the window is
   * embedded.
   */
  private boolean visibilityApplied;
  private nsIWebBrowser webBrowser;
  private LifecycleListener lifecycleListener;
  private StatusListener statusListener;
  private TitleListener titleListener;
  private ContextMenuListener contextMenuListener;
  private Runnable closeCallback;
  /**
   * Weak, so the chrome does not keep the browser reachable; getBrowser returns null before
   * setBrowser or once the browser has been collected.
   */
  private WeakReference<WebBrowser> browserRef;
  private FocusHandler focusController;
  private DomEventForwarder windowController;

  // Fails with a RuntimeException when no license is found.
  static {
    LicenseChecker.getInstance();
  }

  public BrowserWindowChrome(WebBrowserWindow window) {
    this.window = window;
    this.tooltips = new TooltipController();
  }

  public void setBrowser(WebBrowser browser) {
    this.browserRef = new WeakReference<WebBrowser>(browser);
  }

  public WebBrowser getBrowser() {
    return browserRef != null ? browserRef.get() : null;
  }

  public void setCloseCallback(Runnable callback) {
    closeCallback = callback;
  }

  public WebBrowserWindow getWindow() {
    return window;
  }

  public void setStatusListener(StatusListener listener) {
    this.statusListener = listener;
  }

  public void setTitleListener(TitleListener listener) {
    this.titleListener = listener;
  }

  public void setContextMenuListener(ContextMenuListener listener) {
    this.contextMenuListener = listener;
  }

  public void setLifecycleListener(LifecycleListener listener) {
    this.lifecycleListener = listener;
  }

  public void setStatus(long statusType, final String status) {
    notifyStatus(statusType, status);
  }

  public void setStatusWithContext(long statusType, String statusText, nsISupports statusContext) {
    notifyStatus(statusType, statusText);
  }

  /**
   * The container and site windows are set before the base window is created. Visibility is then
   * turned on, and the focus handler and DOM event forwarder are built on the canvas and the live
   * browser.
   */
  public void setWebBrowser(nsIWebBrowser webBrowser) {
    this.webBrowser = webBrowser;
    this.webBrowser.setContainerWindow(this);
    nsIBaseWindow browserWin = (nsIBaseWindow) this.webBrowser
        .queryInterface("{046bc8a0-8015-11d3-af70-00a024ffc08c}");
    browserWin.initWindow(getSiteWindow(), 0, 0, 0, 0, 0);
    browserWin.create();
    visibilityApplied = !isEmbedded();
    browserWin.setVisibility(true);
    initFocusController();
    windowController = new DomEventForwarder(getCanvas(), webBrowser);
  }

  private boolean isEmbedded() {
    return !(window instanceof StandaloneBrowserWindow);
  }

  private void initFocusController() {
    focusController = new FocusHandler(getCanvas(), webBrowser, isEmbedded());
    focusController.deactivate();
  }

  /**
   * Helpers are removed before the native window is hidden and destroyed. webBrowser is nulled,
   * which makes isDestroyed true, before the close callback and onDestroyed listener run.
   */
  public void destroyBrowserWindow() {
    if (focusController != null) {
      focusController.uninstall();
    }
    focusController = null;
    if (windowController != null) {
      windowController.removeEventListeners();
    }
    windowController = null;
    webBrowser.setParentURIContentListener(null);
    nsIBaseWindow browserWin = (nsIBaseWindow) webBrowser.queryInterface("{046bc8a0-8015-11d3-af70-00a024ffc08c}");
    browserWin.setVisibility(false);
    browserWin.destroy();
    webBrowser.setContainerWindow(null);
    webBrowser = null;
    if (null != closeCallback) {
      closeCallback.run();
    }
    if (lifecycleListener != null) {
      lifecycleListener.onDestroyed();
    }
  }

  public nsIWebBrowser getWebBrowser() {
    return webBrowser;
  }

  /**
   * One interface ID is answered with the browser's content DOM window; every other ID goes to
   * queryInterface on this object.
   */
  public nsISupports getInterface(String iid) {
    if (iid.equals("{a6cf906b-15b3-11d2-932e-00805f8add32}")) {
      return webBrowser.getContentDOMWindow();
    }
    return queryInterface(iid);
  }

  /**
   * A null status text is reported as an empty string; with no listener the status is dropped.
   */
  private void notifyStatus(long statusType, String status) {
    if (null != statusListener) {
      statusListener.statusChanged(statusType,
                       status == null ? "" : status
      );
    }
  }

  public String getTitle() {
    return title;
  }

  /**
   * Stores null as an empty string, so getTitle returns null only before the first set.
   */
  public void setTitle(String title) {
    this.title = title == null ? "" : title;
    if (null != titleListener) {
      titleListener.titleChanged(this.title);
    }
  }

  public void onShowContextMenu(long contextFlags, nsIContextMenuInfo contextMenuInfo) {
    if (null != contextMenuListener) {
      contextMenuListener.showContextMenu(contextFlags, contextMenuInfo);
    }
  }

  /**
   * Example: an embedded window starts with visibilityApplied false, so the first call sets the
   * window's visibility and the flag then becomes true, skipping later calls. A standalone window
   * skips the first call and applies every later one. visible records each requested value.
   */
  public void setVisibility(boolean visibility) {
    LOG.debug("setVisibility=" + visibility + "\t component: " + getCanvas().getName());
    this.visible = visibility;
    if (!visibilityApplied) {
      window.setVisible(visibility);
    }
    visibilityApplied = isEmbedded();
  }

  public boolean getVisibility() {
    return visible;
  }

  public void sizeBrowserTo(int cx, int cy) {
    LOG.debug("sizeBrowserTo, cx=" + cx + ", cy=" + cy);
    window.setSize(cx, cy);
  }

  public void setDimensions(long flags, int x, int y, int cx, int cy) {
    LOG.debug("setDimensions, flags=" + flags + ", x=" + x + ", y=" + y + ", cx=" + cx + ", cy=" + cy);
    // Bit 0 moves the window. Bits 1 or 2 resize it, so flags of 3 apply both the move and the
    // resize.
    if ((flags & 1L) != 0L) {
      window.setLocation(x, y);
    }
    if ((flags & 6L) != 0L) {
      window.setSize(cx, cy);
    }
  }

  public void getDimensions(long flags, int[] x, int[] y, int[] cx, int[] cy) {
    LOG.debug("getDimensions");
  }

  public nsISupports queryInterface(String iid) {
    return Mozilla.queryInterface(this, iid);
  }

  /**
   * Returns at once if already destroyed. The close, status and title listeners are cleared first,
   * so teardown notifies none of them. The lifecycle listener is cleared only after
   * destroyBrowserWindow has called onDestroyed.
   */
  public void dispose() {
    if (isDestroyed()) {
      return;
    }
    setCloseCallback(null);
    setStatusListener(null);
    setTitleListener(null);
    Xpcom.invokeAndWait(new Runnable() {
      public void run() {
        destroyBrowserWindow();
      }
    });
    setLifecycleListener(null);
  }

  public boolean isDestroyed() {
    return webBrowser == null;
  }

  public abstract Canvas getCanvas();

  public void onHideTooltip() {
    tooltips.hide();
  }

  /**
   * Shows a tooltip at the given position relative to the browser canvas.
   *
   * @param windowX X-coordinate
   * @param windowY Y-coordinate
   * @param text    Text to be shown in the tooltip
   */
  public void onShowTooltip(int windowX, int windowY, String text) {
    tooltips.show(getCanvas(), text, windowX, windowY);
  }

  /**
   * Needs the focus handler created by setWebBrowser; destroyBrowserWindow sets it to null.
   */
  public void focusNextElement() {
    focusController.focusNext();
  }

  public void focusPrevElement() {
    focusController.focusPrevious();
  }
}
