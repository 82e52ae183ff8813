package com.teamdev.jxbrowser1.ssl;

import com.teamdev.jxbrowser1.WebBrowser;

import java.net.URI;

/**
 * Callback told which browser loaded which URI when a certificate is rejected.
 */
public interface BadCertificateHandler {

  /**
   * This method is invoked when some bade certificate is sended to browser.
   *
   * @param browser     the WebBrowser
   * @param certificate the bad certificate
   */

  void badCertificateSended(WebBrowser browser, URI uri, Certificate certificate);

}
