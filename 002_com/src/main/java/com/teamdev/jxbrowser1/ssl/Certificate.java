/*
 * Holds one untyped certificate object, given at construction or by setter, returned as is.
 */
package com.teamdev.jxbrowser1.ssl;

public class Certificate {

  private Object cert;

  public Certificate() {
  }

  public Certificate(Object cert) {
    this.cert = cert;
  }

  public Object getCert() {
    return cert;
  }

  public void setCert(Object cert) {
    this.cert = cert;
  }

}
