package com.teamdev.jxbrowser.ie;

import com.teamdev.jxbrowser.events.DisposeEvent;
import com.teamdev.jxbrowser.events.DisposeListener;

/**
 * Ties the proxy login prompts of an IE browser to the shared prompt service: while the browser
 * lives it follows the common proxy configuration and asks through it for proxy credentials.
 */
class IEPromptService {
    private final IEProxyConfig proxyConfig;

    IEPromptService(IEBrowser browser) {
        proxyConfig = new IEProxyConfig(browser.getPeer(), false);
        proxyConfig.setAuthenticationHandler(browser);
        browser.addDisposeListener(new DisposeListener() {
            public void browserDisposed(DisposeEvent event) {
                proxyConfig.dispose();
            }
        });
    }
}
