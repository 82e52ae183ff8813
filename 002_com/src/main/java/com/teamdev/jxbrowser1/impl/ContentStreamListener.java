/*
 * Passes the URL of each incoming stream to a ContentHandler at the moment the request starts. The
 * data and stop callbacks do nothing, so the listener never reads the stream's bytes itself.
 */
package com.teamdev.jxbrowser1.impl;

import com.teamdev.jxbrowser1.ContentHandler;

import java.net.MalformedURLException;
import java.net.URL;

import org.mozilla.interfaces.nsIInputStream;
import org.mozilla.interfaces.nsIRequest;
import org.mozilla.interfaces.nsIStreamListener;
import org.mozilla.interfaces.nsISupports;
import org.mozilla.xpcom.Mozilla;

public class ContentStreamListener implements nsIStreamListener {

  private ContentHandler handler;

  public ContentStreamListener(ContentHandler handler) {
    this.handler = handler;
  }

  /**
   * The body is empty, so the data offered by the stream is neither read nor stored here.
   */
  public void onDataAvailable(nsIRequest request, nsISupports context, nsIInputStream
          inputStream, long offset, long count) {
  }

  public void onStartRequest(nsIRequest request, nsISupports context) {
    try {
      handler.handleContent(new URL(request.getName()));
    } catch (MalformedURLException ex) {
      // A request name that does not parse as a URL becomes an unchecked exception, thrown to
      // whoever calls onStartRequest.
      throw new RuntimeException(ex);
    }
  }

  public void onStopRequest(nsIRequest request, nsISupports context, long status) {

  }

  public nsISupports queryInterface(String iid) {
    return Mozilla.queryInterface(this, iid);
  }
}
