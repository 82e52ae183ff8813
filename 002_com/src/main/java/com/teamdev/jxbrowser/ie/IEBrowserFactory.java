package com.teamdev.jxbrowser.ie;

import com.teamdev.jxbrowser.Browser;
import com.teamdev.jxbrowser.BrowserFactory;

/**
 * The instance of this class has to be instantiated by an application that
 * mentions IE as its runtime handler.
 */
public final class IEBrowserFactory extends BrowserFactory {
  /**
   * {@inheritDoc}
   */
  @Override
  protected final Browser create() {
    // Each call builds a new IE browser around a fresh native Browser peer.
    return new IEBrowser();
  }
}
