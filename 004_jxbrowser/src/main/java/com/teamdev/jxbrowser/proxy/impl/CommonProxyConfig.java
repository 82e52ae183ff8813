/*
 * Keeps the proxy mode, per-server-type proxy addresses and authentication handlers in memory, and
 * reports each change to registered listeners. Each setter first updates the stored state and then
 * calls every listener on a snapshot of the listener set. Listeners therefore see the new values
 * and can add or remove listeners during a callback without breaking the iteration. The mode
 * starts as DIRECT. setProxy and setConfigurationManually switch it to MANUAL, and
 * setAutoDetectForNetwork switches it to AUTO_DETECT or DIRECT. The maps and the listener set are
 * synchronized wrappers, while type, autoConfigUrl and exceptions are plain fields.
 */
package com.teamdev.jxbrowser.proxy.impl;

import com.teamdev.jxbrowser.proxy.AuthenticationHandler;
import com.teamdev.jxbrowser.proxy.ProxyConfig;
import com.teamdev.jxbrowser.proxy.ProxyConfigType;
import com.teamdev.jxbrowser.proxy.ProxyServer;
import com.teamdev.jxbrowser.proxy.ServerType;

import java.net.URL;
import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class CommonProxyConfig implements ProxyConfig {

  private ProxyConfigType type;

  private URL autoConfigUrl;
  private String exceptions;
  /**
   * The EnumMap keeps entries in ServerType declaration order. getCurrentConfiguration hands out
   * this same live map object.
   */
  private final Map<ServerType, ProxyServer> currentConfiguration;
  /**
   * The LinkedHashSet keeps registration order for notifications and ignores a second add of the
   * same listener.
   */
  private final Set<ProxyConfigurationListener> listeners;
  private final Map<ServerType, AuthenticationHandler> authenticationHandlers;

  public CommonProxyConfig() {
    type = ProxyConfigType.DIRECT;
    currentConfiguration = Collections.synchronizedMap(new EnumMap<ServerType, ProxyServer>(ServerType.class));
    authenticationHandlers = Collections.synchronizedMap(new EnumMap<ServerType, AuthenticationHandler>(ServerType.class));
    listeners = Collections.synchronizedSet(new LinkedHashSet<ProxyConfigurationListener>());
  }

  public void addProxyConfigurationListener(ProxyConfigurationListener listener) {
    listeners.add(listener);
  }

  public void removeProxyConfigurationListener(ProxyConfigurationListener listener) {
    listeners.remove(listener);
  }

  /**
   * Iterating a synchronizedSet requires holding its lock, so the copy is made inside the block.
   * Callers then notify listeners outside the lock.
   */
  private Set<ProxyConfigurationListener> copyListeners() {
    synchronized (listeners) {
      return new LinkedHashSet<ProxyConfigurationListener>(listeners);
    }
  }

  public AuthenticationHandler getAuthenticationHandler(ServerType type) {
    return authenticationHandlers.get(type);
  }

  public String getExceptions() {
    return exceptions;
  }

  public URL getAutoConfigUrl() {
    return autoConfigUrl;
  }

  public Map<ServerType, ProxyServer> getCurrentConfiguration() {
    return currentConfiguration;
  }

  public ProxyConfigType getType() {
    return type;
  }

  public void setAuthenticationHandler(ServerType type, AuthenticationHandler handler) {
    authenticationHandlers.put(type, handler);
  }

  public void setExceptions(String exceptions) {
    this.exceptions = exceptions;
    for (ProxyConfigurationListener proxyConfigurationListener : copyListeners()) {
      proxyConfigurationListener.proxyExceptionsApplied(this.exceptions);
    }
  }

  public void setAutoConfigUrl(URL autoConfigUrl) {
    this.autoConfigUrl = autoConfigUrl;
    for (ProxyConfigurationListener listener : copyListeners()) {
      listener.autoConfigURLApplied(this.autoConfigUrl);
    }
  }

  public void setAutoDetectForNetwork(boolean useIfProxyNotDetected) {
    final Set<ProxyConfigurationListener> listeners = copyListeners();
    if (useIfProxyNotDetected) {
      type = ProxyConfigType.AUTO_DETECT;
      for (ProxyConfigurationListener listener : listeners) {
        listener.autoDetectApplied();
      }
    } else {
      type = ProxyConfigType.DIRECT;
      for (ProxyConfigurationListener listener : listeners) {
        listener.directConnectionApplied();
      }
    }
  }

  public void setConfigurationManually(Map<ServerType, ProxyServer> config) {
    type = ProxyConfigType.MANUAL;
    // If the caller passed back the live map, for example from getCurrentConfiguration, clearing
    // it first would leave nothing to copy; this check keeps it intact. A null config leaves the
    // stored map empty.
    if (config != currentConfiguration) {
      synchronized (currentConfiguration) {
        currentConfiguration.clear();
        if (config != null) {
          currentConfiguration.putAll(config);
        }
      }
    }
    // Listeners receive the caller's map, which may be null, rather than the stored map.
    for (ProxyConfigurationListener listener : copyListeners()) {
      listener.manualConfigApplied(config);
    }
  }

  public void setDirectConnection() {
    type = ProxyConfigType.DIRECT;
    for (ProxyConfigurationListener listener : copyListeners()) {
      listener.directConnectionApplied();
    }
  }

  public void setProxy(ServerType type, ProxyServer proxy) {
    this.type = ProxyConfigType.MANUAL;
    // Only this entry changes and the other server types keep their proxies, but listeners get the
    // whole live map.
    currentConfiguration.put(type, proxy);
    final Set<ProxyConfigurationListener> listenerSet = copyListeners();
    for (ProxyConfigurationListener listener : listenerSet) {
      listener.manualConfigApplied(currentConfiguration);
    }
  }
}
