/*
 * Runs a JavaScript string in the browser's current page and returns its result as a string. The
 * script is wrapped by ScriptBuilder and loaded as a javascript: URI on the XPCOM thread. The
 * wrapper stores the eval result in a body attribute. The calling thread then polls every 100 ms
 * until that attribute appears, the browser is destroyed, or a console message or load-state
 * change sets the shared finished flag. DOM access always runs through Xpcom.invokeAndWait.
 */
package com.teamdev.jxbrowser1.impl.script;

import com.teamdev.jxbrowser1.console.ConsoleListener;
import com.teamdev.jxbrowser1.console.ConsoleService;
import com.teamdev.jxbrowser1.console.MessageEvent;
import com.teamdev.jxbrowser1.impl.LoadStateListener;
import com.teamdev.jxbrowser1.input.BrowserWindowChrome;
import com.teamdev.xpcom.Xpcom;
import com.teamdev.xpcom.util.ProxyManager;
import com.teamdev.xpcom.util.XPCOMManager;

import java.util.concurrent.atomic.AtomicReference;

import org.mozilla.interfaces.nsIDOMDocument;
import org.mozilla.interfaces.nsIDOMHTMLDocument;
import org.mozilla.interfaces.nsIDOMHTMLElement;
import org.mozilla.interfaces.nsIWebNavigation;

public class ScriptEvaluator {
  private BrowserWindowChrome webBrowser;
  private nsIWebNavigation webNavigation;

  public ScriptEvaluator(BrowserWindowChrome webBrowser) {
    this.webBrowser = webBrowser;
    XPCOMManager xpcomManager = XPCOMManager.getInstance();
    // The navigation interface is wrapped in a proxy, so loadURI can be issued from the runnable
    // in evaluate.
    webNavigation = ProxyManager.getInstance().proxyForObject(
        (nsIWebNavigation) xpcomManager.queryInterface(webBrowser.getWebBrowser(), nsIWebNavigation.class),
        nsIWebNavigation.class, false);
  }

  /**
   * Replaced on each evaluate call and set to true by both the load-state callback and
   * ConsoleWatcher.
   */
  private AtomicReference<Boolean> finished;

  public String evaluate(final String script) {
    // With no underlying browser, nothing is loaded and null is returned.
    if (webBrowser.getWebBrowser() == null) {
      return null;
    }

    finished = new AtomicReference<Boolean>(false);

    ConsoleService consoleService = ConsoleService.getConsoleService();
    ConsoleWatcher watcher = new ConsoleWatcher();
    consoleService.registerConsoleListener(watcher);

    LoadStateListener loadListener = new LoadStateListener(webBrowser.getWebBrowser(), new Runnable() {
      public void run() {
        finished.set(true);
      }
    });

    try {
      Xpcom.invokeAndWait(new Runnable() {
        public void run() {
          String s = ScriptBuilder.buildScript(script);
          // A javascript: URI is percent-decoded before it runs, so each literal % becomes %25 to
          // survive. For example, "a%b" is sent as "a%25b" and runs as "a%b".
          webNavigation.loadURI("javascript:" + s.replace("%", "%25"), 0, null, null, null);
        }
      });

      // wait until end of execution

      while (!webBrowser.isDestroyed() && !hasReturnValue() && !finished.get()) {
        // An interrupt ends the wait with a RuntimeException, but the finally block still
        // unregisters the watcher.
        try {
          Thread.sleep(100);
        } catch (InterruptedException e) {
          throw new RuntimeException(e);
        }
      }
    } finally {
      consoleService.unregisterConsoleListener(watcher);
      // stopListening is only called while the browser object is still present.
      if (webBrowser.getWebBrowser() != null) {
        loadListener.stopListening();
      }
    }
    // A console message or load change ends the wait with null, unless the script stored its
    // result anyway; that result is read and removed, so the next evaluation does not return it.
    if (finished.get() && !hasReturnValue()) {
      return null;
    }
    return readReturnValue();
  }

  /**
   * Returns false when the browser is destroyed or the document has no body. Otherwise it reports
   * whether the result attribute is present.
   */
  private boolean hasReturnValue() {
    final AtomicReference<Boolean> result = new AtomicReference<Boolean>(false);
    Xpcom.invokeAndWait(new Runnable() {
      public void run() {
        if (webBrowser.isDestroyed()) {
          return;
        }
        nsIDOMDocument document = webBrowser.getWebBrowser().getContentDOMWindow().getDocument();
        nsIDOMHTMLElement body = XPCOMManager.getInstance().queryInterface(document, nsIDOMHTMLDocument.class).getBody();
        if (body != null) {
          result.set(body.hasAttribute(ScriptBuilder.RETURN_VALUE_ATTRIBUTE));
        }
      }
    });
    return result.get();
  }

  /**
   * Reads and then removes the attribute in one XPCOM-thread task. It returns null if the browser
   * is destroyed or there is no body.
   */
  private String readReturnValue() {
    final AtomicReference<String> result = new AtomicReference<String>();
    Xpcom.invokeAndWait(new Runnable() {
      public void run() {
        if (webBrowser.isDestroyed()) {
          return;
        }
        nsIDOMDocument document = webBrowser.getWebBrowser().getContentDOMWindow().getDocument();
        nsIDOMHTMLElement body = XPCOMManager.getInstance().queryInterface(document, nsIDOMHTMLDocument.class).getBody();
        if (body != null) {
          result.set(body.getAttribute(ScriptBuilder.RETURN_VALUE_ATTRIBUTE));
          body.removeAttribute(ScriptBuilder.RETURN_VALUE_ATTRIBUTE);
        }
      }
    });
    return result.get();
  }

  /**
   * Any console message ends the wait, whatever its content.
   */
  private class ConsoleWatcher implements ConsoleListener {
    public void actionPerformed(MessageEvent event) {
      finished.set(true);
    }
  }
}
