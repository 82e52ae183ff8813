package com.teamdev.jxbrowser.proxy;

import java.net.URL;
import java.util.Map;

/**
 * An interface to provide methods of proxy configuration.
 *
 */
public interface ProxyConfig {

    /**
     * You can use this method to find out current proxy configuration type.
     *
     * @return current proxy configuration type
     */
    public ProxyConfigType getType();

    /**
     * With this method your application can specify that no proxy server
     * should be used and all network requests should be sent direct.
     */
    public void setDirectConnection();

    /**
     * This method should be used to specify that the system should try
     * to automatically detect proxy configuration and if succeeded use
     * the discovered proxy settings.
     *
     * @param b true if auto-detect should be turned ON; and false otherwise.
     */
    public void setAutodetectForNetwork(boolean b);

    /**
     * You can use this method to instruct ProxyResolver to load proxy
     * configuration from the file on a local machine or a remote server.
     * For example, it could be "http://proxy.example/proxy.pac"
     * The file specified with URL should implement the netscape
     * specification: Navigator Proxy Auto Config.
     *
     * @param url the URL of the configuration file. It should not be null.
     */
    public void setAutoconfigUrl(URL url);

    /**
     * If the type of the configuration manual or automatic than with the help
     * of this method you can get an URL from which you can get the information
     * about proxy configuration. If the type of the configuration at the moment
     * isn't AutoProxyURL the method will return null.
     *
     * @return the URL of the configuration file. If the type of the configuration isn't AutoProxyURL returns null.
     */
    public URL getAutoconfigUrl();

    /**
     * With the help of this method you can get the information about proxy
     * servers for different protocols.
     *
     * @return a map between protocol specified with ServerType enum constant
     *    and the ProxyServer instance containing server url and port
     */
    Map<ServerType, ProxyServer> getCurrentConfiguration();

    /**
     * The method allows to configure the proxy servers manually by specifying
     * the map between protocol and server.
     * Notice that the manual configuration always override the already set
     * automatic configuration.
     *
     * @param map a map between protocol specified with ServerType enum constant
     *    and the ProxyServer instance containing server url and port. The map
     *    shouldn't be null.
     */
    public void setConfigurationManually(Map<ServerType, ProxyServer> map);

    /**
     * Use this method to specify authentication handler. If proxy server
     * requires user name and password to be entered, the specified handler
     * will be invoked to obtain user credentials.
     */
    public void setAuthenticationHandler(AuthenticationHandler handler);
}
