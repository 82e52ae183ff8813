package com.teamdev.jxbrowser.proxy;

import java.net.URL;
import java.util.Map;

/**
 * Implementations keep one active mode at a time, reported by getType; switching mode does not
 * clear the stored URL, exceptions or handlers.
 */
public interface ProxyConfig {

  ProxyConfigType getType();

  // All proxy connections are disabled
  void setDirectConnection();

  // true switches to proxy auto-detection, false switches to direct connection
  void setAutoDetectForNetwork(boolean b);

  // Provide URL for load proxy from proxy server configuration file
  void setAutoConfigUrl(URL url);

  URL getAutoConfigUrl();

  // Set server addresses for proxy connections.
  void setConfigurationManually(Map<ServerType, ProxyServer> proxyConfig);

  Map<ServerType, ProxyServer> getCurrentConfiguration();

  // Change settings of one proxy. Other proxies in current configuration will be left as before
  void setProxy(ServerType type, ProxyServer proxy);

  // Handler for proxy which require authentication
  void setAuthenticationHandler(ServerType type, AuthenticationHandler handler);

  /**
   * Returns the handler set for this server type, or null if none was set.
   */
  AuthenticationHandler getAuthenticationHandler(ServerType type);

  // Configure proxy bypass.
  void setExceptions(String exceptions);

  String getExceptions();
}
