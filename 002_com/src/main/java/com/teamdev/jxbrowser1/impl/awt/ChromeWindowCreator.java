/*
 * Answers requests for new chrome windows. It uses the parent chrome's WindowCreator when there is
 * one, otherwise the factory default, and builds a WebBrowserImpl with the requested chrome flags.
 * The hosting window is created on the Swing event thread while the calling thread keeps pumping
 * XPCOM events. The new browser's AWT chrome is returned with the chrome flags set on it.
 */
package com.teamdev.jxbrowser1.impl.awt;

import com.teamdev.jxbrowser1.WebBrowserFactory;
import com.teamdev.jxbrowser1.WebBrowserWindow;
import com.teamdev.jxbrowser1.WindowCreator;
import com.teamdev.jxbrowser1.impl.WebBrowserImpl;
import com.teamdev.xpcom.impl.XpcMessageLoop;
import com.teamdev.xpcom.mozilla.URIFactory;

import java.awt.Component;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;

import org.mozilla.interfaces.nsISupports;
import org.mozilla.interfaces.nsIURI;
import org.mozilla.interfaces.nsIWebBrowserChrome;
import org.mozilla.interfaces.nsIWindowCreator2;
import org.mozilla.xpcom.Mozilla;

public class ChromeWindowCreator implements nsIWindowCreator2 {

  public nsISupports queryInterface(String s) {
    return Mozilla.queryInterface(this, s);
  }

  /**
   * The calling thread waits in XPCOM modal loops until the Swing Runnable sets done. The loop
   * re-enters if a modal loop ends before done is set. Because done is set in finally, a failing
   * createChildWindow still releases the caller, which then gets null.
   */
  public WebBrowserWindow createWindowOnEventThread(
          final WindowCreator windowCreator, final Component component, final long contextFlags) {
    final AtomicReference<WebBrowserWindow> windowRef = new AtomicReference<WebBrowserWindow>(null);
    final AtomicBoolean done = new AtomicBoolean(false);

    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        try {
          final WebBrowserWindow newWindow = windowCreator.createChildWindow(component , contextFlags);
          windowRef.getAndSet(newWindow);
        } finally {
          done.set(true);
          XpcMessageLoop.getInstance().leaveModalEventLoop();
        }
      }
    });

    while(!done.get()) {
      XpcMessageLoop.getInstance().enterModalEventLoop();
    }

    return windowRef.get();
  }

  /**
   * uri and b are not read, and the parent chrome may be null. The component passed on, used to
   * locate the owner window, is the parent chrome's canvas when present, else the new browser's
   * own component.
   */
  public nsIWebBrowserChrome createChromeWindow2(nsIWebBrowserChrome nsIWebBrowserChrome, long chromeFlags, long contextFlags,
                                                 nsIURI uri, boolean[] b) {
    final AwtWebBrowserChrome chrome = (AwtWebBrowserChrome) nsIWebBrowserChrome;

    WindowCreator windowCreator = WebBrowserFactory.getInstance().getDefaultWindowCreator();
    if (null != chrome) {
      WindowCreator chromeWindowCreator = chrome.getWindowCreator();
      if (null != chromeWindowCreator) {
        windowCreator = chromeWindowCreator;
      }
    }

    WebBrowserImpl browser = new WebBrowserImpl(chromeFlags);

    Component component = browser.getComponent();

    if(null != chrome) {
      component = chrome.getBrowserComponent();
    }

    final WebBrowserWindow window = createWindowOnEventThread(windowCreator, component, contextFlags);
    browser.setWebBrowserWindow(window);

    final AwtWebBrowserChrome newChrome = browser.getBrowserWindow();
    newChrome.setChromeFlags(chromeFlags);
    return newChrome;
  }

  public nsIWebBrowserChrome createChromeWindow(nsIWebBrowserChrome
          nsIWebBrowserChrome, long chromeFlags) {
    // Delegates with contextFlags 1, an about:blank URI and a null array.
    return createChromeWindow2(nsIWebBrowserChrome, chromeFlags, 1,
                               URIFactory.getInstance().newURI("about:blank"), null);
  }
}
