/*
 * Fans out Mozilla web progress notifications for one browser to registered RequestListener
 * objects. Each public dispatch method wraps the native arguments into a typed RequestEvent, with
 * the browser as its source, and hands it to dispatchEvent. dispatchEvent picks the listener
 * callback from the event's runtime type. Listeners may be added and removed from any thread,
 * because the list is synchronized and each dispatch works on a snapshot of it.
 */
package com.teamdev.jxbrowser1.impl.event;

import com.teamdev.jxbrowser1.WebBrowser;
import com.teamdev.jxbrowser1.event.LocationEvent;
import com.teamdev.jxbrowser1.event.ProgressEvent;
import com.teamdev.jxbrowser1.event.RequestEvent;
import com.teamdev.jxbrowser1.event.RequestListener;
import com.teamdev.jxbrowser1.event.SecurityEvent;
import com.teamdev.jxbrowser1.event.StateEvent;
import com.teamdev.jxbrowser1.event.StatusEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.mozilla.interfaces.nsIRequest;
import org.mozilla.interfaces.nsIURI;
import org.mozilla.interfaces.nsIWebProgress;

public class RequestEventDispatcher {
  /**
   * Because this is a List and not a Set, adding the same listener twice makes it notified twice,
   * and each removeRequestListener call drops only one occurrence.
   */
  private final List<RequestListener> listeners =
    Collections.synchronizedList(new LinkedList<RequestListener>());

  private final WebBrowser browser;

  public RequestEventDispatcher(WebBrowser browser) {
    this.browser = browser;
  }

  public void addRequestListener(RequestListener listener) {
    listeners.add(listener);
  }

  public void removeRequestListener(RequestListener listener) {
    listeners.remove(listener);
  }

  public void dispatchStateEvent(nsIWebProgress webProgress, nsIRequest request,
                                 long stateFlags, long status) {
    dispatchEvent(new StateEvent(
      browser, webProgress, request, stateFlags, status));
  }

  public void dispatchProgressEvent(
    nsIWebProgress webProgress, nsIRequest request, int curSelfProgress,
    int maxSelfProgress, int curTotalProgress, int maxTotalProgress) {
    dispatchEvent(new ProgressEvent(browser, webProgress, request,
      curSelfProgress, maxSelfProgress, curTotalProgress, maxTotalProgress));
  }

  public void dispatchLocationEvent(nsIWebProgress webProgress, nsIRequest
    request, nsIURI location) {
    dispatchEvent(new LocationEvent(
      browser, webProgress, request, location));
  }

  public void dispatchStatusEvent(nsIWebProgress webProgress, nsIRequest
    request, long status, String message) {
    dispatchEvent(new StatusEvent(
      browser, webProgress, request, status, message));
  }

  public void dispatchSecurityEvent(nsIWebProgress webProgress, nsIRequest
    request, long state) {
    dispatchEvent(new SecurityEvent(
      browser, webProgress, request, state));
  }

  private <E extends RequestEvent> void dispatchEvent(E event) {
    // The copy is taken through one synchronized toArray call on the wrapped list. Listeners that
    // add or remove listeners during a callback therefore cause no
    // ConcurrentModificationException, and their changes apply from the next event on.
    List listenersCopy = new ArrayList(listeners);

    // The type checks are separate ifs rather than else-ifs, so an event that is an instance of
    // several of these types reaches each matching callback in this order. A listener that throws
    // stops delivery to the listeners after it.
    if (event instanceof StateEvent) {
      StateEvent stateEvent = (StateEvent)event;
      for (RequestListener listener : (List<RequestListener>)listenersCopy) {
        listener.stateChanged(stateEvent);
      }
    }
    if (event instanceof ProgressEvent) {
      ProgressEvent progressEvent = (ProgressEvent)event;
      for (RequestListener listener : (List<RequestListener>)listenersCopy) {
        listener.progressChanged(progressEvent);
      }
    }
    if (event instanceof LocationEvent) {
      LocationEvent locationEvent = (LocationEvent)event;
      for (RequestListener listener : (List<RequestListener>)listenersCopy) {
        listener.locationChanged(locationEvent);
      }
    }
    if (event instanceof StatusEvent) {
      StatusEvent statusEvent = (StatusEvent)event;
      for (RequestListener listener : (List<RequestListener>)listenersCopy) {
        listener.statusChanged(statusEvent);
      }
    }
    if (event instanceof SecurityEvent) {
      SecurityEvent securityEvent = (SecurityEvent)event;
      for (RequestListener listener : (List<RequestListener>)listenersCopy) {
        listener.securityChanged(securityEvent);
      }
    }
  }
}
