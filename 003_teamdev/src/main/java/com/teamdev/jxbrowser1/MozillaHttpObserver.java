/*
 * Routes XPCOM HTTP notifications to per-browser listeners. A lazily built singleton registers two
 * observers with the observer service, one for outgoing requests and one for examined responses.
 * Each notification's subject is queried as an HTTP channel, and the DOM window behind it is
 * found. That window's top window is compared with each registered browser's content window to
 * pick the listener.
 */
package com.teamdev.jxbrowser1;

import com.teamdev.jxbrowser1.event.HttpObserver;
import com.teamdev.jxbrowser1.event.impl.HttpRequestEventImpl;
import com.teamdev.jxbrowser1.event.impl.HttpResponseEventImpl;
import com.teamdev.xpcom.Xpcom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.mozilla.interfaces.nsIDOMWindow;
import org.mozilla.interfaces.nsIHttpChannel;
import org.mozilla.interfaces.nsIInterfaceRequestor;
import org.mozilla.interfaces.nsIObserver;
import org.mozilla.interfaces.nsIObserverService;
import org.mozilla.interfaces.nsISupports;
import org.mozilla.interfaces.nsIWebBrowser;
import org.mozilla.xpcom.Mozilla;
import org.mozilla.xpcom.XPCOMException;

public final class MozillaHttpObserver {
  /**
   * Created by the first getInstance call and reused afterward.
   */
  private static MozillaHttpObserver instance;
  private static final String EXAMINE_RESPONSE_TOPIC = "http-on-examine-response";
  private static final String MODIFY_REQUEST_TOPIC = "http-on-modify-request";

  private final nsIObserver requestObserver;
  private final nsIObserver responseObserver;

  /**
   * Holds one listener per browser; adding a second for the same browser replaces the first.
   */
  private final Map<nsIWebBrowser, HttpObserver> browserObservers =
      new HashMap<nsIWebBrowser, HttpObserver>();

  public static MozillaHttpObserver getInstance() {
    return instance == null ? instance = new MozillaHttpObserver() : instance;
  }

  private MozillaHttpObserver() {
    requestObserver = new RequestObserver();
    responseObserver = new ResponseObserver();
    // Registration runs in a Runnable passed to Xpcom.invokeAndWait. The false flag asks the
    // observer service to hold a strong reference to each observer.
    Xpcom.invokeAndWait(
        new Runnable() {
          public void run() {
            nsIObserverService service =
                (nsIObserverService) Mozilla.getInstance().getServiceManager()
                    .getServiceByContractID("@mozilla.org/observer-service;1",
                                            "{d07f5192-e3d1-11d2-8acd-00105a1b8860}");
            service.addObserver(responseObserver, EXAMINE_RESPONSE_TOPIC, false);
            service.addObserver(requestObserver, MODIFY_REQUEST_TOPIC, false);
          }
        }
    );
  }

  public void dispose() {
    // Iterates over a copy of the keys because removeHttpObserver changes the map inside the loop,
    // which would otherwise throw ConcurrentModificationException.
    for (nsIWebBrowser browser : new ArrayList<nsIWebBrowser>(browserObservers.keySet())) {
      removeHttpObserver(browser);
    }
  }

  public void addHttpObserver(nsIWebBrowser webBrowser, HttpObserver httpObserver) {
    browserObservers.put(webBrowser, httpObserver);
  }

  public void removeHttpObserver(nsIWebBrowser webBrowser) {
    browserObservers.remove(webBrowser);
  }

  public HttpObserver getHttpObserver(nsIWebBrowser webBrowser) {
    return browserObservers.get(webBrowser);
  }

  /**
   * Tries the channel's own notification callbacks first and falls back to its load group's.
   * Matching is on top windows, so a request from a frame inside a browser's page maps to that
   * browser. Returns null when no window is found or no browser matches.
   */
  private HttpObserver findObserver(nsIHttpChannel httpChannel) {
    nsIDOMWindow window = getDomWindow(httpChannel.getNotificationCallbacks());
    if (window == null && httpChannel.getLoadGroup() != null) {
      window = getDomWindow(httpChannel.getLoadGroup().getNotificationCallbacks());
    }
    if (window != null) {
      nsIDOMWindow top = window.getTop();
      for (nsIWebBrowser webBrowser : browserObservers.keySet()) {
        if (top.equals(webBrowser.getContentDOMWindow().getTop())) {
          return browserObservers.get(webBrowser);
        }
      }
    }
    return null;
  }

  private nsIDOMWindow getDomWindow(nsIInterfaceRequestor requestor) {
    if (requestor == null) {
      return null;
    }
    try {
      // A failed lookup throws XPCOMException, which becomes null so that findObserver can try the
      // load group.
      return (nsIDOMWindow) requestor.getInterface("{a6cf906b-15b3-11d2-932e-00805f8add32}");
    } catch (XPCOMException e) {
      return null;
    }
  }

  /**
   * Sends response notifications to the matched browser's listener and ignores channels with no
   * match.
   */
  private class ResponseObserver implements nsIObserver {
    public void observe(nsISupports subject, String topic, String data) {
      nsIHttpChannel httpChannel = (nsIHttpChannel) subject.queryInterface("{9277fe09-f0cc-4cd9-bbce-581dd94b0260}");
      HttpObserver observer = findObserver(httpChannel);
      if (observer != null) {
        observer.onResponse(new HttpResponseEventImpl(httpChannel));
      }
    }

    public nsISupports queryInterface(String iid) {
      return Mozilla.queryInterface(this, iid);
    }
  }

  private class RequestObserver implements nsIObserver {
    public void observe(nsISupports subject, String topic, String data) {
      nsIHttpChannel httpChannel = (nsIHttpChannel) subject.queryInterface("{9277fe09-f0cc-4cd9-bbce-581dd94b0260}");
      HttpObserver observer = findObserver(httpChannel);
      if (observer != null) {
        observer.onRequest(new HttpRequestEventImpl(httpChannel));
      }
    }

    public nsISupports queryInterface(String iid) {
      return Mozilla.queryInterface(this, iid);
    }
  }
}
