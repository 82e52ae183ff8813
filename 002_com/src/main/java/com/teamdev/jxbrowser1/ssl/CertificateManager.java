package com.teamdev.jxbrowser1.ssl;

import com.teamdev.jxbrowser1.WebBrowser;

public interface CertificateManager {

  public static final long NOT_TRUST = 0;
  public static final long TRUST = 1;

  /**
   * Show trust certificate dialog
   *
   * @param browser     the WebBrowser
   * @param certificate the certificate
   * @return NOT_TRUST or TRUST
   */
  public long showTrustCertDialog(WebBrowser browser, Certificate certificate);

  /**
   * The trust argument is a long, like the NOT_TRUST and TRUST codes that showTrustCertDialog
   * returns.
   */
  public void trustCertificate(String host, int port, Certificate certificate, long trust, boolean set);

}
