/*
 * Each createCertificateManager call builds a new CertificateManagerImpl, so no two calls share a
 * manager.
 */
package com.teamdev.jxbrowser1.ssl;

import com.teamdev.jxbrowser1.impl.ssl.CertificateManagerImpl;

public class CertificateManagerFactory {

  public CertificateManagerFactory() {
  }

  public CertificateManager createCertificateManager() {
    return new CertificateManagerImpl();
  }

}
