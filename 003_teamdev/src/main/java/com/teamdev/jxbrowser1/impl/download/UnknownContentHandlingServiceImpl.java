/*
 * Process-wide holder for one ContentHandler, created lazily by getInstance. getHandler and
 * setHandler synchronize on the instance, so a reader sees the handler last set, or null before
 * any set.
 */
package com.teamdev.jxbrowser1.impl.download;

import com.teamdev.jxbrowser1.ContentHandler;
import com.teamdev.jxbrowser1.UnknownContentHandlingService;

public class UnknownContentHandlingServiceImpl implements UnknownContentHandlingService {
  private static UnknownContentHandlingServiceImpl instance;
  private ContentHandler handler;

  public static UnknownContentHandlingServiceImpl getInstance() {
    if (null == instance) {
      synchronized (UnknownContentHandlingServiceImpl.class) {
        if (null == instance) {
          instance = new UnknownContentHandlingServiceImpl();
        }
      }
    }

    return instance;
  }

  public synchronized ContentHandler getHandler() {
    return handler;
  }

  public synchronized void setHandler(ContentHandler handler) {
    this.handler = handler;
  }
}
