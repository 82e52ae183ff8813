/*
 * Callbacks that CommonProxyConfig invokes after changing its stored proxy state, one per kind of
 * change. manualConfigApplied serves both whole-map and single-entry updates.
 */
package com.teamdev.jxbrowser.proxy.impl;

import com.teamdev.jxbrowser.proxy.ProxyServer;
import com.teamdev.jxbrowser.proxy.ServerType;

import java.net.URL;
import java.util.Map;

public interface ProxyConfigurationListener {
  void directConnectionApplied();

  void autoDetectApplied();

  void autoConfigURLApplied(URL autoConfigURL);

  void proxyExceptionsApplied(String proxyExceptions);

  void manualConfigApplied(Map<ServerType, ProxyServer> proxyConfiguration);
}
