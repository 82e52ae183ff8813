/*
 * Implements Security as a plain holder: setHttpSecurityHandler replaces any earlier handler, null
 * included, and getHttpSecurityHandler returns the one set last, or null if none was set.
 */
package com.teamdev.jxbrowser.ie;

import com.teamdev.jxbrowser.security.HttpSecurityHandler;
import com.teamdev.jxbrowser.security.Security;

/**
 * Holds the handler of HTTPS security problems of an IE browser.
 */
class IEHttpSecurity implements Security {
    private final IEBrowser browser;
    private HttpSecurityHandler handler;

    IEHttpSecurity(IEBrowser browser) {
        this.browser = browser;
    }

    public void setHttpSecurityHandler(HttpSecurityHandler handler) {
        this.handler = handler;
    }

    public HttpSecurityHandler getHttpSecurityHandler() {
        return handler;
    }
}
