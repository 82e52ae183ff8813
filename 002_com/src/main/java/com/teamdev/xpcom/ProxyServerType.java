package com.teamdev.xpcom;

/**
 * Kinds of proxy server, named by the upper-case URL scheme they serve.
 */
public enum ProxyServerType {
    HTTP, SSL, FTP, GOPHER, SOCKS
}
