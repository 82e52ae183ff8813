/*
 * Implements the certificate manager over Mozilla XPCOM services. One method shows Mozilla's
 * CA-certificate download confirmation dialog over the browser's content window and returns the
 * value the dialog writes. The other records a certificate validity override for a host and port.
 */
package com.teamdev.jxbrowser1.impl.ssl;

import com.jniwrapper.util.Logger;
import com.teamdev.jxbrowser1.WebBrowser;
import com.teamdev.jxbrowser1.mozilla.MozillaWebBrowser;
import com.teamdev.jxbrowser1.ssl.Certificate;
import com.teamdev.jxbrowser1.ssl.CertificateManager;
import com.teamdev.xpcom.Xpcom;

import org.mozilla.interfaces.nsICertOverrideService;
import org.mozilla.interfaces.nsICertificateDialogs;
import org.mozilla.interfaces.nsIComponentManager;
import org.mozilla.interfaces.nsIInterfaceRequestor;
import org.mozilla.interfaces.nsIX509Cert;
import org.mozilla.xpcom.Mozilla;

public class CertificateManagerImpl implements CertificateManager {
  private static final Logger LOG = Logger.getInstance(CertificateManager.class);

  public long showTrustCertDialog(final WebBrowser browser, final Certificate certificate) {

    // The one-element array lets the anonymous runnable pass the dialog's output back; it stays 0
    // if the dialog call throws, because the error is only logged.
    final long[] result = new long[1];
    // Wait for the dialog so that its answer is available to the caller
    Xpcom.invokeAndWait(new Runnable() {
      public void run() {
        nsIComponentManager componentManager =
            Mozilla.getInstance().getComponentManager();
        // The browser must be a MozillaWebBrowser; its content window is queried for the interface
        // requestor that the dialog call takes as its context.
        nsIInterfaceRequestor contentWindow = (nsIInterfaceRequestor)
            ((MozillaWebBrowser) browser).getWebBrowser().getContentDOMWindow().queryInterface("{033a1470-8b2a-11d3-af88-00a024ffc08c}");
        nsICertificateDialogs dialogs = (nsICertificateDialogs) componentManager.createInstanceByContractID("@mozilla.org/nsCertificateDialogs;1", null, "{a03ca940-09be-11d5-ac5d-000064657374}");
        try {
          dialogs.confirmDownloadCACert(contentWindow, (nsIX509Cert) certificate.getCert(), result);
        } catch (Throwable e) {
          LOG.error(e);
        }
      }
    });

    return result[0];
  }

  public void trustCertificate(String host, int port, Certificate certificate, long expiration, boolean permanent) {
    nsICertOverrideService certOverrideService = (nsICertOverrideService)Mozilla.getInstance().getServiceManager().getServiceByContractID("@mozilla.org/security/certoverride;1", "{31738d2a-77d3-4359-84c9-4be2f38fb8c5}");
    // A port of -1 means none was given and is replaced by 443, the same default the
    // bad-certificate bridge uses for its keys.
    if (-1 == port) {
      port = 443;
    }
    certOverrideService.rememberValidityOverride(host, port, (nsIX509Cert)certificate.getCert(), expiration, permanent);
  }

}
