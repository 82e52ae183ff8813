/*
 * Fetches the observer service through ProxyManager, as a proxy, whenever an instance is built.
 */
package com.teamdev.xpcom;

import org.mozilla.interfaces.nsIObserverService;

public class ObserverManager {

  private final nsIObserverService observerService =
      ProxyManager.getInstance().getProxiedService("", nsIObserverService.class);
}
