package com.teamdev.jxbrowser.mozilla;

import com.teamdev.jxbrowser.security.HttpSecurityAction;
import com.teamdev.jxbrowser.security.HttpSecurityHandler;
import com.teamdev.jxbrowser.security.SecurityProblem;
import com.teamdev.jxbrowser1.WebBrowser;
import com.teamdev.jxbrowser1.event.RequestAdapter;
import com.teamdev.jxbrowser1.event.SecurityEvent;
import com.teamdev.jxbrowser1.ssl.BadCertificateHandler;
import com.teamdev.jxbrowser1.ssl.Certificate;
import com.teamdev.xpcom.XPCOMManager;

import java.net.URI;
import java.util.EnumSet;
import java.util.Set;

import org.mozilla.interfaces.nsIRecentBadCertsService;
import org.mozilla.interfaces.nsISSLStatus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 *     Provides access to HTTP security events that occurred during
 *     communication with remote Web server. The following security
 *     problems can be detected:
 *     <ul>
 *         <li>Invalid certification date</li>
 *         <li>Mismatch certificate name</li>
 *         <li>Not trusted certificate</li>
 *         <li>Request to secure Web server from unsecured page (http to https)</li>
 *     </ul>
 * </p>
 */
final class MozillaHttpSecurity extends RequestAdapter implements BadCertificateHandler {
  /**
   * The logger instance.
   */
  private static final Logger logger = LoggerFactory.getLogger(MozillaHttpSecurity.class);
  /**
   * Default HttpSecurityHandler.
   */
  private class DefaultHttpSecurityHandler implements HttpSecurityHandler {
    /**
     * {@inheritDoc}
     */
    public HttpSecurityAction onSecurityProblem(final Set<SecurityProblem> problems) {
      return HttpSecurityAction.DEFAULT;
    }
  }

  /**
   * Reference to http security handler. Default - null
   */
  private HttpSecurityHandler handler;

  /**
   * @return current HttpSecurityHandler
   */
  public final HttpSecurityHandler getHttpSecurityHandler() {
    return handler;
  }

  /**
   * Sets a new HttpSecurityHandler.
   *
   * @param handler - the HttpSecurityHandler to set
   */
  public final void setHttpSecurityHandler(final HttpSecurityHandler handler) {
    this.handler = handler;
  }

  /**
   * {@inheritDoc}
   */
  public final void badCertificateSended(final WebBrowser webBrowser, final URI uri, final Certificate certificate) {
    final String REGISTER_BAD_CERTS_SERVICE = "@mozilla.org/security/recentbadcerts;1";
    final XPCOMManager xpcomManager = XPCOMManager.getInstance();
    final nsIRecentBadCertsService recentBadCertsService =
    xpcomManager.getService(REGISTER_BAD_CERTS_SERVICE, nsIRecentBadCertsService.class);
    // A URI with no explicit port is looked up as 443, so the key has the form "host:443". It must
    // match the key Mozilla recorded the certificate under.
    final int portNumber = (uri.getPort() == -1) ? 443 : uri.getPort();
    final nsISSLStatus sslStatus = recentBadCertsService.getRecentBadCert(uri.getHost() + ":" + portNumber);
    final Set<SecurityProblem> problems = EnumSet.noneOf(SecurityProblem.class);
    // Several flags can apply at once. The set can also be empty, and the handler is still called
    // with it.
    if (sslStatus.getIsUntrusted()) {
        problems.add(SecurityProblem.NOT_TRUSTED_CERTIFICATE);
    }
    if (sslStatus.getIsDomainMismatch()) {
        problems.add(SecurityProblem.INVALID_CERTIFICATE_NAME);
    }
    if (sslStatus.getIsNotValidAtThisTime()) {
        problems.add(SecurityProblem.INVALID_CERTIFICATE_DATE);
    }
    if (handler != null) {
        // The action returned by the handler is not used for certificate problems.
        handler.onSecurityProblem(problems);
    }
  }

  /**
   * Handles security problems occurred during
   * communication with secured Web server.
   *
   * @param securityEvent the security episode
   */
  public final void securityChanged(final SecurityEvent securityEvent) {
    // Every security state change is reported as MOVING_FROM_HTTP_TO_HTTPS. Only an ABORT answer
    // is acted on.
    if (handler != null) {
        final Set<SecurityProblem> problems = EnumSet.noneOf(SecurityProblem.class);
        problems.add(SecurityProblem.MOVING_FROM_HTTP_TO_HTTPS);
        final HttpSecurityAction httpSecurityAction = handler.onSecurityProblem(problems);
        if (httpSecurityAction == HttpSecurityAction.ABORT) {
            final WebBrowser browser = securityEvent.getWebBrowser();
            browser.stop();
        }
    }
  }
}
