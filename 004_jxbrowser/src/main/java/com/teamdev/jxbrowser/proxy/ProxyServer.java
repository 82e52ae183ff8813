/*
 * Holds one proxy server's host and port plus an optional user name and password. The two-argument
 * constructor leaves both credentials null.
 */
package com.teamdev.jxbrowser.proxy;

public class ProxyServer {
  private final String host;
  private final int port;
  private String userName;
  private String password;

  public ProxyServer(String host, int port) {
    this(host, port, null, null);
  }

  public ProxyServer(String host, int port, String userName, String password) {
    this.host = host;
    this.port = port;
    this.userName = userName;
    this.password = password;
  }

  public String getHost() {
    return host;
  }

  public int getPort() {
    return port;
  }

  public String getUserName() {
    return userName;
  }

  public String getPassword() {
    return password;
  }
}
