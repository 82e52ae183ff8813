package com.teamdev.xpcom;

import com.teamdev.jxbrowser1.UnknownContentHandlingService;
import com.teamdev.jxbrowser1.impl.download.UnknownContentHandlingServiceImpl;
import com.teamdev.xpcom.impl.ProxyConfigurationProvider;

/**
 * API for Mozilla services
 */
public final class Services
{

    /**
     * @return the proxy configuration.
     */
    public static ProxyConfiguration getProxyConfiguration()
    {
        // Delegates to the provider; this class keeps no state of its own.
        return ProxyConfigurationProvider.get();
    }

    /**
     * @return the unknown content handler service
     */
    public static UnknownContentHandlingService getUnknownContentHandlerService()
    {
        // Returns the shared instance from the implementation's own accessor rather than creating
        // one here.
        return UnknownContentHandlingServiceImpl.getInstance();
    }
}
