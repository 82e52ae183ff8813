package com.teamdev.jxbrowser1.impl.navigation;

import com.teamdev.jxbrowser1.impl.LoadStateListener;
import com.teamdev.xpcom.XpcMessageLoop;
import com.teamdev.xpcom.Xpcom;
import com.teamdev.xpcom.util.FlagUtil;
import com.teamdev.xpcom.util.ProxyManager;
import com.teamdev.xpcom.util.UriConverter;
import com.teamdev.xpcom.util.XPCOMManager;
import com.teamdev.xpcom.util.stream.StringStreamFactory;

import java.util.concurrent.atomic.AtomicBoolean;

import org.mozilla.interfaces.nsIDOMDocument;
import org.mozilla.interfaces.nsIInputStream;
import org.mozilla.interfaces.nsIRequest;
import org.mozilla.interfaces.nsIURI;
import org.mozilla.interfaces.nsIWebBrowser;
import org.mozilla.interfaces.nsIWebNavigation;
import org.mozilla.interfaces.nsIWebProgress;
import org.mozilla.interfaces.nsIWebProgressListener;

public class NavigationSupport {

  private final nsIWebNavigation activeNavigation;
  private final nsIWebNavigation proxiedNavigation;


  /**
   * Constructs a new NavigationSupport instance using given arguments. Creates two proxy objects
   * for the browser's navigation: one is used in the XPCOM thread, the other in any other thread.
   *
   * @param webBrowser       source XPCOM browser from which navigation is created.
   * @param isIgnoreAboutUrl if <code>true</code> prevents navigation to the "about:blank" url on the
   *                         initialization
   */
  public NavigationSupport(nsIWebBrowser webBrowser, boolean isIgnoreAboutUrl) {
    // waitForBlankPage spins the message loop on the current thread, which only works on the XPCOM
    // thread.
    if (!Xpcom.isMozillaThread()) {
      throw new IllegalStateException("WebNavigationSupport must be constructed inside XPCOM thread");
    }
    XPCOMManager manager = XPCOMManager.getInstance();

    // Obtain source navigation by web browser.
    final nsIWebNavigation sourceNavigation =
            manager.queryInterface(webBrowser, nsIWebNavigation.class);

    // Proxy used in the XPCOM thread.
    final ProxyManager proxyManager = ProxyManager.getInstance();
    proxiedNavigation = proxyManager.proxyForObject(sourceNavigation, nsIWebNavigation.class, false);

    // Proxy used outside the XPCOM thread.
    activeNavigation = proxyManager.proxyForObject(sourceNavigation, nsIWebNavigation.class, true);

    if (!isIgnoreAboutUrl) {
      waitForBlankPage(webBrowser);
    }
  }

  /**
   * Forces navigation to "about:blank" on the startup. The message loop runs in the current thread
   * until navigation to "about:blank" has finished.
   *
   * @param webBrowser interface for the browser that we are initializing
   */
  private void waitForBlankPage(final nsIWebBrowser webBrowser) {
    // A final holder is needed so the anonymous callback can change it; the loop below reads it.
    final AtomicBoolean done = new AtomicBoolean(false);

    LoadStateListener listener = new LoadStateListener(webBrowser, new Runnable() {
      public void run() {
        // Change done flag to true, this means that navigation is finished and
        // exit from message loop.
        done.set(true);
        XpcMessageLoop.getInstance().exit();
      }
    }) {
      /**
       * Passes on only state changes that carry the stop and network flags.
       * @param webProgress object containing current page load status 
       * @param request object containing current load request
       * @param stateFlags Flags indicating new state
       * @param status Error status code associated with the state change.
       */
      @Override
      public void onStateChange(nsIWebProgress webProgress,
                                nsIRequest request,
                                long stateFlags,
                                long status) {
        // State changes not matching the stop/network mask never reach the base listener, so they
        // cannot end the wait.
        long stateMask = nsIWebProgressListener.STATE_STOP | nsIWebProgressListener.STATE_IS_NETWORK;
        if (FlagUtil.checkFlag(stateFlags, stateMask)) {
          super.onStateChange(webProgress, request, stateFlags, status);
        }
      }
    };
    // finally detaches the listener even when loadURI or the loop throws.
    try {
      // Force navigation to the 'about:blank' page
      proxiedNavigation.loadURI("about:blank", 0, null, null, null);
      // Process messages from xpcom until the listener reports the page as loaded
      while (!done.get()) {
        // The loop re-checks the flag, so a return from run before the load finishes just runs the
        // loop again.
        XpcMessageLoop.getInstance().run();
      }
    } finally {
      listener.stopListening();
    }
  }

  /**
   * Returns the most appropriate navigation object for the current thread.
   *
   * @return navigation object that can be called from current thread.
   */
  private nsIWebNavigation currentNavigation() {
    return Xpcom.isMozillaThread() ? proxiedNavigation : activeNavigation;
  }

  /**
   * Loads provided url asynchronously.
   *
   * @param url url to load.
   */
  public void load(String url) {
    loadWithPostData(url, null);
  }

  /**
   * Loads provided url asynchronously.
   *
   * @param url      url to load.
   * @param postData post data for this request.
   */
  public void loadWithPostData(final String url, final String postData) {
    loadWithFlags(url, postData, nsIWebNavigation.LOAD_FLAGS_NONE);
  }

  /**
   * Loads provided url asynchronously.
   *
   * @param url      url to load.
   * @param postData post data for this request.
   * @param flags    flags on this navigation.
   */
  public void loadWithFlags(final String url, final String postData, final long flags) {
    Xpcom.invokeLater(new Runnable() {
      public void run() {
        nsIInputStream inputStream = null;
        if (postData != null) {
          // The stream holds headers, a blank line, then the body. For postData "a=1&b=2":
          // "Content-Type: application/x-www-form-urlencoded\r\nContent-Length: 7\r\n\r\na=1&b=2".
          // The length counts chars, which equals bytes only for single-byte text.
          final String contentlengthHeader = "Content-Length: %d\r\n\r\n%s";
          String sendString = String.format("Content-Type: application/x-www-form-urlencoded\r\n" + contentlengthHeader,
                                            postData.length(), postData);
          inputStream = new StringStreamFactory().createStream(sendString);
        }
        // With null postData no stream is passed and the load carries no body.
        proxiedNavigation.loadURI(url, flags, null, inputStream, null);
      }
    });
  }

  /**
   * Returns the loaded page document.
   *
   * @return Returns the loaded page document.
   */
  public nsIDOMDocument getDocument() {
    return currentNavigation().getDocument();
  }

  /**
   * Loads a URI.
   *
   * @param url the URI to load (given as a string.)
   */
  public void loadUrl(String url) {
    // Unlike load, this calls the XPCOM-thread proxy directly on the calling thread rather than
    // through invokeLater.
    proxiedNavigation.loadURI(url, 0, null, null, null);
  }

  /**
   * Stops loading the current page.
   */
  public void stop() {
    currentNavigation().stop(nsIWebNavigation.STOP_ALL);
  }

  /**
   * Reloads the current page.
   */
  public void reload() {
    // Also calls the XPCOM-thread proxy directly on the calling thread.
    proxiedNavigation.reload(nsIWebNavigation.LOAD_FLAGS_NONE);
  }

  /**
   * Returns the URI of the current document or <code>about:blank</code> if no URI has been loaded
   *
   * @return returns the URI of the current document.
   */
  public nsIURI getCurrentUri() {
    // Null before any page has loaded, hence the about:blank fallback.
    nsIURI uri = currentNavigation().getCurrentURI();
    if (uri == null) {
      uri = new UriConverter().toNsUri("about:blank");
    }
    return uri;
  }

  /**
   * Navigates to the previous entry in the history. Does nothing if no such entry can be
   * navigated to.
   */
  public void goBack() {
    // The check uses the proxy for the current thread; the move itself always goes through the
    // XPCOM-thread proxy.
    if (currentNavigation().getCanGoBack()) {
      proxiedNavigation.goBack();
    }
  }

  /**
   * Navigates to the next entry in the history. Does nothing if no such entry can be
   * navigated to.
   */
  public void goForward() {
    if (currentNavigation().getCanGoForward()) {
      proxiedNavigation.goForward();
    }
  }
}
