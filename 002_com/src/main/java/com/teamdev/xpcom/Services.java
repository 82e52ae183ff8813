/*
 * Static entry points to engine-wide settings and singletons: the user agent preference, the proxy
 * configuration and the unknown-content handling service.
 */
package com.teamdev.xpcom;

import com.teamdev.jxbrowser1.UnknownContentHandlingService;
import com.teamdev.jxbrowser1.impl.content.ContentHandlingService;
import com.teamdev.xpcom.impl.MozillaProxyConfiguration;

import org.mozilla.interfaces.nsIPrefBranch;
import org.mozilla.interfaces.nsIPrefService;

public class Services {

  /**
   * Both the preference service and the branch are wrapped as synchronous proxies before use, so
   * the preference calls are dispatched to the engine's main thread through ProxyManager.
   */
  public static void setUserAgent(String userAgent) {
    ProxyManager proxyManager = ProxyManager.getInstance();
    nsIPrefService prefService = XPCOMManager.getInstance()
        .getService("@mozilla.org/preferences-service;1", nsIPrefService.class);
    prefService = proxyManager.proxyForObject(prefService,
        nsIPrefService.class, true);

    nsIPrefBranch prefBranch = prefService.getBranch("general.useragent.extra");
    prefBranch = proxyManager.proxyForObject(prefBranch,
        nsIPrefBranch.class, true);
    prefBranch.setCharPref("firefox", userAgent);
  }

  public static ProxyConfiguration getProxyConfiguration() {
    return MozillaProxyConfiguration.getInstance();
  }

  public static UnknownContentHandlingService getUnknownContentHandlerService() {
    return ContentHandlingService.getInstance();
  }

}
