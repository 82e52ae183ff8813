/*
 * Adapts Mozilla's nsIWebProgressListener2 callbacks onto a RequestEventDispatcher. Location,
 * progress, security, state and status events are passed through unchanged. 64-bit progress is
 * dropped, and every refresh attempt is allowed. queryInterface lets XPCOM obtain this object as
 * the interfaces it implements.
 */
package com.teamdev.jxbrowser1.impl.navigation;

import com.teamdev.jxbrowser1.event.impl.RequestEventDispatcher;

import org.mozilla.interfaces.nsIRequest;
import org.mozilla.interfaces.nsISupports;
import org.mozilla.interfaces.nsIURI;
import org.mozilla.interfaces.nsIWebProgress;
import org.mozilla.interfaces.nsIWebProgressListener2;
import org.mozilla.xpcom.Mozilla;

public class WebProgressForwarder implements nsIWebProgressListener2 {
  private final RequestEventDispatcher listener;

  public WebProgressForwarder(RequestEventDispatcher listener) {
    this.listener = listener;
  }

  /**
   * Ignored, so listeners only receive the int-valued progress from onProgressChange.
   */
  public void onProgressChange64(nsIWebProgress nsIWebProgress,
                                 nsIRequest nsIRequest,
                                 long l, long l1, long l2, long l3) {
  }

  /**
   * Returning true lets every refresh proceed. No refresh is reported to the dispatcher.
   */
  public boolean onRefreshAttempted(nsIWebProgress nsIWebProgress, nsIURI nsIURI, int i,
                                    boolean b) {
    return true;
  }

  public void onLocationChange(nsIWebProgress webProgress, nsIRequest request, nsIURI location) {
    listener.onLocationChange(webProgress, request, location);
  }

  public void onProgressChange(nsIWebProgress webProgress,
                               nsIRequest request,
                               int curSelfProgress,
                               int maxSelfProgress,
                               int curTotalProgress,
                               int maxTotalProgress) {
    listener.onProgressChange(webProgress, request, curSelfProgress, maxSelfProgress,
                                   curTotalProgress, maxTotalProgress);
  }

  public void onSecurityChange(nsIWebProgress webProgress, nsIRequest request, long state) {
    listener.onSecurityChange(webProgress, request, state);
  }

  public void onStateChange(nsIWebProgress webProgress, nsIRequest request, long stateFlags,
                            long status) {
    listener.onStateChange(webProgress, request, stateFlags, status);
  }

  public void onStatusChange(nsIWebProgress webProgress, nsIRequest request, long status,
                             String message) {
    listener.onStatusChange(webProgress, request, status, message);
  }

  /**
   * Delegates the lookup of the requested interface id for this object to Mozilla.queryInterface.
   */
  public nsISupports queryInterface(String uid) {
    return Mozilla.queryInterface(this, uid);
  }
}
