/*
 * Connects the library's proxy settings API to the XPCOM ProxyConfiguration service. The mode
 * setters write a single proxy type value. Manual configuration switches to MANUAL mode and then
 * routes each ServerType entry to a Configurator. The Configurators are inner classes that
 * ConfiguratorFactory builds through reflection. Each Configurator reads and writes the host and
 * port pair for one protocol on the shared configuration field. getCurrentConfiguration reads all
 * five protocols back, whatever mode is active.
 */
package com.teamdev.jxbrowser.mozilla;

import com.teamdev.jxbrowser.proxy.AuthenticationHandler;
import com.teamdev.jxbrowser.proxy.ProxyConfigType;
import com.teamdev.jxbrowser.proxy.ProxyServer;
import com.teamdev.jxbrowser.proxy.ServerType;
import com.teamdev.xpcom.ProxyConfiguration;
import com.teamdev.xpcom.Services;

import java.lang.reflect.Constructor;
import java.net.URL;
import java.util.EnumMap;
import java.util.Map;

/**
 * @see com.teamdev.jxbrowser.proxy.ProxyConfig
 */
class ProxyConfig implements com.teamdev.jxbrowser.proxy.ProxyConfig {
  /**
   * Proxy configuration XPCOM service.
   */
  private final ProxyConfiguration configuration = Services.getProxyConfiguration();

  public ProxyConfigType getType() {
    return null;
  }

  /**
   * Creates one Configurator per ServerType value and reads its host and port, so the map always
   * has an entry for every enum constant. A constant with no registered class makes create throw.
   */
  public Map<ServerType, ProxyServer> getCurrentConfiguration() {
    Map<ServerType, ProxyServer> result = new EnumMap<ServerType, ProxyServer>(ServerType.class);
    ConfiguratorFactory configuratorFactory = new ConfiguratorFactory();
    for (ServerType serverType : ServerType.values()) {
      Configurator configurator = configuratorFactory.create(serverType);
      ProxyServer configuration = configurator.getConfiguration();
      result.put(serverType, configuration);
    }
    return result;
  }

  public URL getAutoconfigUrl() {
    return null;
  }

  public void setAutoconfigUrl(URL url) {
    // 2: automatic proxy configuration URL
    configuration.setType(ProxyConfiguration.PAC);
    // The type is switched before url.toString() runs, so a null url throws only after the mode
    // has already changed to PAC.
    configuration.setAutoconfigUrl(url.toString());
  }

  public void setConfigurationManually(Map<ServerType, ProxyServer> configuration) {
    // 1: manual proxy configuration
    this.configuration.setType(ProxyConfiguration.MANUAL);
    ConfiguratorFactory configuratorFactory = new ConfiguratorFactory();
    // Only the protocols present in the map are written. Protocols that are left out keep whatever
    // host and port they had before. A null ProxyServer value throws inside configure.
    for (Map.Entry<ServerType, ProxyServer> entry : configuration.entrySet()) {
      Configurator configurator = configuratorFactory.create(entry.getKey());
      configurator.configure(entry.getValue());
    }
  }

  public void setDirectConnection() {
    // 0: direct connection
    configuration.setType(ProxyConfiguration.DIRECT);
  }

  public void setAutodetectForNetwork(boolean autodetect) {
    if (autodetect) {
      // 4: auto-detect proxy settings
      configuration.setType(ProxyConfiguration.WPAD);
    } else {
      // Turning autodetect off has the same effect as setDirectConnection.
      configuration.setType(ProxyConfiguration.DIRECT);
    }
  }

  public void setAuthenticationHandler(AuthenticationHandler handler) {
  }

  private class ConfiguratorFactory {
    /**
     * Maps each ServerType to the inner class that handles it. Every ServerType passed to create
     * must have an entry here.
     */
    private Map<ServerType, Class<? extends Configurator>> configuratorClasses =
            new EnumMap<ServerType, Class<? extends Configurator>>(ServerType.class);

    public ConfiguratorFactory() {
      configuratorClasses.put(ServerType.HTTP, HttpConfigurator.class);
      configuratorClasses.put(ServerType.SSL, SSLConfigurator.class);
      configuratorClasses.put(ServerType.FTP, FTPConfigurator.class);
      configuratorClasses.put(ServerType.GOPHER, GOPHERConfigurator.class);
      configuratorClasses.put(ServerType.SOCKS, SOCKSonfigurator.class);
    }

    /**
     * An inner class's constructor takes the enclosing ProxyConfig as a hidden parameter. That is
     * why getDeclaredConstructor(ProxyConfig.class) is used, and why ProxyConfig.this is passed to
     * newInstance. setAccessible is needed because the classes are private. Any failure is
     * rethrown as a RuntimeException, including the NullPointerException from an unmapped
     * ServerType.
     */
    final Configurator create(ServerType serverType) {
      try {
        Constructor<? extends Configurator> constructor =
                configuratorClasses.get(serverType).getDeclaredConstructor(ProxyConfig.class);
        constructor.setAccessible(true);
        return constructor.newInstance(ProxyConfig.this);
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    }
  }

  private interface Configurator {
    ProxyServer getConfiguration();

    void configure(ProxyServer server);
  }

  /**
   * Each Configurator subclass pairs one protocol's host and port getters and setters, so
   * configure followed by getConfiguration returns the same host and port.
   */
  private class HttpConfigurator implements Configurator {
    public void configure(ProxyServer server) {
      ProxyConfig.this.configuration.setHttpHost(server.getHost());
      ProxyConfig.this.configuration.setHttpPort(server.getPort());
    }

    public ProxyServer getConfiguration() {
      return new ProxyServer(ProxyConfig.this.configuration.getHttpHost(),
              ProxyConfig.this.configuration.getHttpPort());
    }
  }

  private class SSLConfigurator implements Configurator {
    public void configure(ProxyServer server) {
      ProxyConfig.this.configuration.setSslHost(server.getHost());
      ProxyConfig.this.configuration.setSslPort(server.getPort());
    }

    public ProxyServer getConfiguration() {
      return new ProxyServer(ProxyConfig.this.configuration.getSslHost(),
              ProxyConfig.this.configuration.getSslPort());
    }
  }

  private class FTPConfigurator implements Configurator {
    public void configure(ProxyServer server) {
      ProxyConfig.this.configuration.setFtpHost(server.getHost());
      ProxyConfig.this.configuration.setFtpPort(server.getPort());
    }

    public ProxyServer getConfiguration() {
      return new ProxyServer(ProxyConfig.this.configuration.getFtpHost(),
              ProxyConfig.this.configuration.getFtpPort());
    }
  }

  private class GOPHERConfigurator implements Configurator {
    public void configure(ProxyServer server) {
      ProxyConfig.this.configuration.setGopherHost(server.getHost());
      ProxyConfig.this.configuration.setGopherPort(server.getPort());
    }

    public ProxyServer getConfiguration() {
      return new ProxyServer(ProxyConfig.this.configuration.getGopherHost(),
              ProxyConfig.this.configuration.getGopherPort());
    }
  }

  private class SOCKSonfigurator implements Configurator {
    public void configure(ProxyServer server) {
      ProxyConfig.this.configuration.setSocksHost(server.getHost());
      ProxyConfig.this.configuration.setSocksPort(server.getPort());
    }

    public ProxyServer getConfiguration() {
      return new ProxyServer(ProxyConfig.this.configuration.getSocksHost(),
              ProxyConfig.this.configuration.getSocksPort());
    }
  }
}
