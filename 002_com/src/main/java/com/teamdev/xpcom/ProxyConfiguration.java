/*
 * Read-write set of proxy settings: a host and port pair per protocol, SOCKS version, a bypass
 * list, an autoconfiguration URL, a sharing flag and a type code. It also holds one authentication
 * handler per proxy server type.
 */
package com.teamdev.xpcom;

public interface ProxyConfiguration {

  /**
   * Candidate values for setType and getType are 0, 1, 2 and 4; the interface itself does not
   * restrict setType to them.
   */
  public static final int DIRECT = 0;
  public static final int MANUAL = 1;
  public static final int PAC = 2;
  public static final int WPAD = 4;

  /**
   * Handlers are keyed by ProxyServerType, so each server type holds its own handler.
   */
  public void setPoxyAuthenticationHandler(ProxyServerType type,
                                           PoxyAuthenticationHandler handler);

  public PoxyAuthenticationHandler getAuthenticationHandler(
      ProxyServerType type);

  public String getAutoconfigUrl();

  public void setAutoconfigUrl(String autoconfigUrl);

  public String getFtpHost();

  public void setFtpHost(String ftpHost);

  public int getFtpPort();

  public void setFtpPort(int ftpPort);

  public String getGopherHost();

  public void setGopherHost(String gopherHost);

  public int getGopherPort();

  public void setGopherPort(int gopherPort);

  public String getHttpHost();

  public void setHttpHost(String httpHost);

  public int getHttpPort();

  public void setHttpPort(int httpPort);

  public String getSkipProxyFor();

  public void setSkipProxyFor(String skipProxyFor);

  public String getSocksHost();

  public void setSocksHost(String socksHost);

  public int getSocksPort();

  public void setSocksPort(int socksPort);

  public int getSocksVersion();

  public void setSocksVersion(int socksVersion);

  public String getSslHost();

  public void setSslHost(String sslHost);

  public int getSslPort();

  public void setSslPort(int sslPort);

  public int getType();

  public void setType(int value);

  public boolean getShareProxySettings();

  public void setShareProxySettings(boolean value);
}
