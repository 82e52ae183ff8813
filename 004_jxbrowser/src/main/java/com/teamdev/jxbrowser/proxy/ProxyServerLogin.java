/*
 * Immutable pair of a user name and password, set once in the constructor and returned unchanged
 * by the getters.
 */
package com.teamdev.jxbrowser.proxy;

public class ProxyServerLogin {

  private final String userName;
  private final String password;

  public ProxyServerLogin(String userName, String password) {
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
