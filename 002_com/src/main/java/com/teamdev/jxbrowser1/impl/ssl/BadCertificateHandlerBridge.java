/*
 * Hooks a progress listener into the browser's underlying Mozilla browser. On each security change
 * whose host has an entry in Mozilla's recent-bad-certificates service, it hands the request URI
 * and the wrapped server certificate to a user-set handler. The listener is created and registered
 * on the XPCOM thread, and the constructor blocks until that is done. The handler is read and
 * written under this object's lock, so it can be replaced at any time; with none set, hosts are
 * still marked as seen but nothing is reported.
 */
package com.teamdev.jxbrowser1.impl.ssl;

import com.teamdev.jxbrowser1.WebBrowser;
import com.teamdev.jxbrowser1.impl.event.NsIWebProgressAdapter;
import com.teamdev.jxbrowser1.mozilla.MozillaWebBrowser;
import com.teamdev.jxbrowser1.ssl.BadCertificateHandler;
import com.teamdev.jxbrowser1.ssl.Certificate;
import com.teamdev.xpcom.XPCOMManager;
import com.teamdev.xpcom.Xpcom;

import java.net.URI;
import java.util.Set;
import java.util.TreeSet;

import org.mozilla.interfaces.nsIRecentBadCertsService;
import org.mozilla.interfaces.nsIRequest;
import org.mozilla.interfaces.nsISSLStatus;
import org.mozilla.interfaces.nsIWebProgress;

public class BadCertificateHandlerBridge {

  private BadCertificateHandler userHandler;
  private WebBrowser browser;

  /**
   * Requires a MozillaWebBrowser, since the argument is cast to one inside the runnable.
   */
  public BadCertificateHandlerBridge(WebBrowser webBrowser) {
    this.browser = webBrowser;
    Xpcom.invokeAndWait(new Runnable() {
      public void run() {
        ((MozillaWebBrowser)webBrowser).getWebBrowser().addWebBrowserListener(new BadCertificateListener(), "{dde39de0-e4e0-11da-8ad9-0800200c9a66}");
      }
    });
  }

  public synchronized void setUserHandler(BadCertificateHandler handler) {
    this.userHandler = handler;
  }

  public synchronized BadCertificateHandler getUserHandler() {
    return userHandler;
  }

  private WebBrowser getBrowser() {
    return browser;
  }

  private class BadCertificateListener extends NsIWebProgressAdapter {
    private static final int httpsPort = 443;
    private static final String CONTRACT_ID = "@mozilla.org/security/recentbadcerts;1";

    /**
     * Keys are host:port strings; the set is never cleared, so each key reaches the handler at
     * most once for the life of this listener.
     */
    private final Set<String> seenHosts = new TreeSet<String>();
    private nsIRecentBadCertsService recentBadCerts =
        XPCOMManager.getInstance().getService(CONTRACT_ID, nsIRecentBadCertsService.class);

    public BadCertificateListener() {
    }

    @Override
    public void onSecurityChange(nsIWebProgress progress, nsIRequest request, long state) {
      System.out.println("onSecurityChange");
      String host = getHostPort(request);
      nsISSLStatus recentBadCert = recentBadCerts.getRecentBadCert(host);
      if (null == recentBadCert) {
        return;
      }
      // A request name without a host makes getHost() return null, which string concatenation
      // turns into a key such as null:443.
      if (host.startsWith("null")) {
        return;
      }

      if (seenHosts.contains(host)) {
        return;
      }
      seenHosts.add(host);

      URI uri = URI.create(request.getName());
      Certificate certificate = new Certificate(recentBadCert.getServerCert());
      BadCertificateHandler handler = getUserHandler();
      if (handler != null) {
        handler.badCertificateSended(getBrowser(), uri, certificate);
      }
    }

    private String getHostPort(nsIRequest request) {
      URI uri = URI.create(request.getName());
      if (-1 != uri.getPort()) {
        return uri.getHost() + ':' + uri.getPort();
      } else {
        return uri.getHost() + ':' + httpsPort;
      }
    }
  }

}
