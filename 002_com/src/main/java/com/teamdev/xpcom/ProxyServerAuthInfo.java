/*
 * Immutable user name and password pair. The constructor rejects null for either with
 * IllegalArgumentException, so the getters never return null. Empty strings are accepted.
 */
package com.teamdev.xpcom;

public class ProxyServerAuthInfo {

  private final String userName;
  private final String password;

  public ProxyServerAuthInfo(String userName, String password) {
    if (userName == null) {
      throw new IllegalArgumentException("The userName parameter cannot be null.");
    }
    if (password == null) {
      throw new IllegalArgumentException("The password parameter cannot be null.");
    }
    this.userName = userName;
    this.password = password;
  }


  public String getUserName() {
    return userName;
  }


  public String getPassword() {
    return password;
  }
}
