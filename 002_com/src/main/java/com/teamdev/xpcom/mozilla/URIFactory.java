/*
 * Builds Mozilla nsIURI objects from strings, java.net.URI values and files, and turns an nsIURI
 * back into a java.net.URI. A lazily created singleton fetches the IO service on the XPCOM
 * dispatch thread. Each call then uses that service directly or a synchronous proxy of it,
 * depending on the calling thread. XPCOM failures surface as an IllegalArgumentException wrapping
 * a URISyntaxException whose index is -1.
 */
package com.teamdev.xpcom.mozilla;

import com.teamdev.xpcom.ProxyManager;
import com.teamdev.xpcom.XPCOMManager;
import com.teamdev.xpcom.Xpcom;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.Charset;

import org.mozilla.interfaces.nsIIOService;
import org.mozilla.interfaces.nsILocalFile;
import org.mozilla.interfaces.nsIURI;
import org.mozilla.xpcom.XPCOMException;

public class URIFactory {

  private static final String IO_SERVICE_CONTRACT_ID = "@mozilla.org/network/io-service;1";
  private static volatile URIFactory instance;
  private nsIIOService ioService;

  public static URIFactory getInstance() {
    if (null == instance) {
      synchronized (URIFactory.class) {
        if (null == instance) {
          instance = new URIFactory();
        }
      }
    }
    return instance;
  }

  private URIFactory() {
    // Blocks until the service has been fetched on the dispatch thread, so ioService is set when
    // the constructor returns.
    Xpcom.invokeAndWait(new Runnable() {
      public void run() {
        XPCOMManager xpcomManager = XPCOMManager.getInstance();
        ioService = xpcomManager.getService(IO_SERVICE_CONTRACT_ID, nsIIOService.class);
      }
    });
  }

  private nsIIOService ioServiceForCurrentThread() {
    ProxyManager proxyManager = ProxyManager.getInstance();
    if (Xpcom.isEventDispatchThread()) {
      return proxyManager.proxyForObject(ioService, nsIIOService.class, true);
    } else {
      return ioService;
    }
  }

  public nsIURI newURI(String uri) {
    // Plain strings default to UTF-8 with no base URI.
    return newURI(uri, Charset.forName("UTF-8"), null);
  }

  public nsIURI newURI(String uri, Charset charset, nsIURI baseUri) {
    nsIURI mozURI = null;
    try {
      return ioServiceForCurrentThread().newURI(uri, charset.name(), baseUri);
    } catch (XPCOMException e) {
      throw new IllegalArgumentException(new URISyntaxException(uri, e.getMessage(), -1));
    }
  }

  public nsIURI newURI(URI uri) {
    return newURI(uri.toString());
  }

  public URI newURI(nsIURI mozURI) {
    // URI.create throws IllegalArgumentException when the Mozilla spec is not valid java.net.URI
    // syntax.
    return URI.create(mozURI.getSpec());
  }

  public nsIURI newFileURI(nsILocalFile localFile) {
    nsIURI mozURI = null;
    try {
      return ioServiceForCurrentThread().newFileURI(localFile);
    } catch (XPCOMException e) {
      throw new IllegalArgumentException(new URISyntaxException(localFile.getPath(), e.getMessage(), -1));
    }
  }

  public nsIURI newFileURI(File file) {
    return newFileURI(FileCoverter.convert(file));
  }

}
