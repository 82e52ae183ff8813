package com.teamdev.jxbrowser.proxy;

/**
 * Use this interface to handle proxy server authentication.
 *
 */
public interface AuthenticationHandler {
    /**
     * This method is called when proxy server requires user credentials.
     * @param server the type of the proxy server that requires authentication.
     * @return instance of ProxyServerLogin class containing user credentials.
     */
    ProxyServerLogin authenticationRequired(ServerType server);
}
