package com.teamdev.jxbrowser1.impl;

import com.teamdev.jxbrowser1.WebBrowser;
import com.teamdev.jxbrowser1.input.BrowserWindowChrome;
import com.teamdev.jxbrowser1.mozilla.MozillaWebBrowser;

/**
 * Extends {@link WebBrowser} with access to the native browser peer.
 */
public interface BrowserCore extends WebBrowser, MozillaWebBrowser{

  /**
   * Returns the platform chrome that owns the native nsIWebBrowser.
   */
  public BrowserWindowChrome getBrowserPeer();

}
