package com.teamdev.jxbrowser.proxy;

/**
 * Specifies the type of proxy configuration.
 * There are four different proxy configuration types.
 */
public enum  ProxyConfigType {
    /**
     *  All requests processed without a proxy server.
     */
    DIRECT,
    /**
     *  The proxy configuration is automatically detected by using the WPAD protocol.
     */
    AUTO_DETECT,
    /**
     *  The proxy configuration is obtained from the given URL.
     */
    AUTO_PROXY_URL,
    /**
     *  Manually configured single proxy or several proxies for different
     *  protocols
     */
    MANUAL
}
