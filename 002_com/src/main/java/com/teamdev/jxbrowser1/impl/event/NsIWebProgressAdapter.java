/*
 * Gives nsIWebProgressListener2 implementations do-nothing defaults for every progress callback,
 * so a subclass overrides only the events it needs.
 */
package com.teamdev.jxbrowser1.impl.event;

import org.mozilla.interfaces.nsIRequest;
import org.mozilla.interfaces.nsISupports;
import org.mozilla.interfaces.nsIURI;
import org.mozilla.interfaces.nsIWebProgress;
import org.mozilla.interfaces.nsIWebProgressListener2;
import org.mozilla.xpcom.Mozilla;

public abstract class NsIWebProgressAdapter implements nsIWebProgressListener2 {
  public void onStateChange(nsIWebProgress nsIWebProgress, nsIRequest nsIRequest, long l, long l1) {
  }

  public void onProgressChange(nsIWebProgress nsIWebProgress, nsIRequest nsIRequest, int i, int i1, int i2, int i3) {
  }

  public void onLocationChange(nsIWebProgress nsIWebProgress, nsIRequest nsIRequest, nsIURI nsIURI) {
  }

  public void onStatusChange(nsIWebProgress nsIWebProgress, nsIRequest nsIRequest, long l, String s) {
  }

  public void onSecurityChange(nsIWebProgress nsIWebProgress, nsIRequest nsIRequest, long l) {
  }

  public void onProgressChange64(nsIWebProgress nsIWebProgress, nsIRequest nsIRequest, long l, long l1, long l2, long l3) {
  }

  /**
   * Answers true to every refresh attempt unless a subclass overrides it.
   */
  public boolean onRefreshAttempted(nsIWebProgress nsIWebProgress, nsIURI nsIURI, int i, boolean b) {
    return true;
  }

  /**
   * Final so that every subclass hands XPCOM interface queries to Mozilla.queryInterface on this
   * object rather than answering them itself.
   */
  public final nsISupports queryInterface(String iid) {
    return Mozilla.queryInterface(this, iid);
  }
}
