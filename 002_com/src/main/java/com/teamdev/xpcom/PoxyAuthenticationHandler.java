package com.teamdev.xpcom;

/**
 * Supplies the login for a proxy server that asks for one.
 */
public interface PoxyAuthenticationHandler {
    ProxyServerAuthInfo authenticationRequired();
}
