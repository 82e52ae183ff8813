/*
 * Runs a caller-supplied callback on every web progress state change of one Mozilla browser, until
 * told to stop. It subscribes itself in the constructor, and stopListening both clears a flag that
 * suppresses further callbacks and, except on 64-bit Linux, unsubscribes from the browser.
 */
package com.teamdev.jxbrowser1.impl;

import com.jniwrapper.PlatformContext;
import com.teamdev.jxbrowser1.event.impl.nsIWebProgressAdapter;

import org.mozilla.interfaces.nsIRequest;
import org.mozilla.interfaces.nsIWebBrowser;
import org.mozilla.interfaces.nsIWebProgress;
import org.mozilla.interfaces.nsIWebProgressListener;

public class LoadStateListener extends nsIWebProgressAdapter {
  private final nsIWebBrowser browser;
  private final Runnable loadCallback;
  /**
   * Set in the constructor right after subscribing; once cleared, events that still arrive are
   * ignored.
   */
  private boolean listening;

  public LoadStateListener(nsIWebBrowser browser, Runnable loadCallback) {
    this.browser = browser;
    this.loadCallback = loadCallback;
    browser.addWebBrowserListener(this, nsIWebProgressListener.NS_IWEBPROGRESSLISTENER_IID);
    listening = true;
  }

  @Override
  public void onStateChange(nsIWebProgress webProgress, nsIRequest request, long flags, long status) {
    // The callback fires for any state change, whatever the flags and status carry.
    if (listening) {
      loadCallback.run();
    }
  }

  public void stopListening() {
    listening = false;
    // On 64-bit Linux the listener stays registered with the browser, so the cleared flag is the
    // only thing that stops the callback.
    if (!PlatformContext.isLinux() || !PlatformContext.isX64()) {
      browser.removeWebBrowserListener(this, nsIWebProgressListener.NS_IWEBPROGRESSLISTENER_IID);
    }
  }

  public boolean isListening() {
    return listening;
  }
}
