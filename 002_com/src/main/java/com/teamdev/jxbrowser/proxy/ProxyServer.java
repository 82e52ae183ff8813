package com.teamdev.jxbrowser.proxy;

/**
 *  Contains url and port for the proxy server specified for certain protocol.
 *
 */
public class ProxyServer {
    /**
     * Both values are stored as given: any host string, including null, and any int port are
     * accepted without checks.
     */
    private final String host;
    private final int port;

    /**
     * Creates the ProxyServer instance.
     *
     * @param host the url of the proxy server
     * @param port the port of the proxy server
     */
    public ProxyServer(String host, int port) {
        this.host = host;
        this.port = port;
    }

    /**
     * Returns the url of the proxy server
     * @return url of the proxy server
     */
    public String getHost() {
        return host;
    }

    /**
     * Returns the port of the proxy server
     * @return port of the proxy server
     */
    public int getPort() {
        return port;
    }
}
