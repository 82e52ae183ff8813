package com.teamdev.jxbrowser.ie;

/**
 * Ties the proxy login prompts of an IE browser to the shared prompt service: the browser follows
 * the common proxy configuration and asks through it for proxy credentials.
 */
class IEPromptService {
    private final IEProxyConfig proxyConfig;

    IEPromptService(IEBrowser browser) {
        proxyConfig = new IEProxyConfig(browser.getPeer(), false);
        proxyConfig.setAuthenticationHandler(browser);
    }
}
