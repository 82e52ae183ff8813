package com.teamdev.xpcom;

import org.mozilla.interfaces.nsIComponentManager;
import org.mozilla.interfaces.nsIProxyObjectManager;
import org.mozilla.interfaces.nsISupports;
import org.mozilla.interfaces.nsIThread;
import org.mozilla.interfaces.nsIThreadManager;
import org.mozilla.xpcom.Mozilla;

/**
 * Wraps XPCOM objects in proxies that forward their calls to the Mozilla main thread.
 */
@SuppressWarnings({"unchecked"})
public class ProxyManager {

  private static final String PROXY_OBJECT_MANAGER_CID =
      "{eea90d41-b059-11d2-915e-c12b696c9333}";
  private static final String THREAD_MANAGER_CONTRACT_ID =
      "@mozilla.org/thread-manager;1";

  private static volatile ProxyManager instance;

  private final XPCOMManager xpcomManager = XPCOMManager.getInstance();
  private final nsIProxyObjectManager proxyObjectManager;
  private final nsIThreadManager threadManager;


  public static ProxyManager getInstance() {
    if (null == instance) {
      synchronized (ProxyManager.class) {
        if (null == instance) {
          instance = new ProxyManager();
        }
      }
    }
    return instance;
  }

  // Field initializers run first, so xpcomManager is already set when both services are fetched
  // here, once per instance.
  private ProxyManager() {
    // The proxy object manager is looked up by class ID and interface ID strings, not by a Java
    // interface class.
    nsISupports service = xpcomManager.getService(PROXY_OBJECT_MANAGER_CID,
        "{ee8ce1e3-0319-4bd9-8f70-7258b21c7733}");
    proxyObjectManager =
        (nsIProxyObjectManager) service;
    threadManager = xpcomManager
        .getService(THREAD_MANAGER_CONTRACT_ID, nsIThreadManager.class);
  }


  /**
   * Returns proxied object from <b>supports</b>
   *
   * @param supports   original object
   * @param iface      wrapper interface
   * @param sync       is proxy synchronized or not
   * @param <T> iface type
   * @return proxied service
   */
  public <T extends nsISupports> T proxyForObject(nsISupports supports,
                                                 Class<T> iface, boolean sync) {
    // Every proxy targets the main thread, whichever thread calls this.
    nsIThread mainThread = threadManager.getMainThread();
    String iid = XPCOMManager.guessIID(iface);

    return (T) proxyObjectManager.getProxyForObject(mainThread, iid,
        supports, sync ? 1 : 2);
  }

  /**
   * Returns proxied service instance.
   *
   * @param contractId contractId
   * @param iface      wrapper interface
   * @param <T> iface
   * @return proxied service instance.
   */
  public <T extends nsISupports> T getProxiedService(
      String contractId,
      Class<T> iface) {
    // Services are always proxied with the same flag that proxyForObject uses when sync is true.
    nsISupports service = xpcomManager.getService(contractId, iface);
    nsIThread mainThread = threadManager.getMainThread();
    return (T) proxyObjectManager.getProxyForObject(
        mainThread,
        XPCOMManager.guessIID(iface),
        service,
        1);
  }

  /**
   * Returns synchronized proxied instance of components with <b>cid</b>
   * contractId.
   *
   * @param cid   contractId
   * @param iface proxy wrapper iface
   * @param <T> iface
   * @return proxied component instance
   */
  public synchronized <T extends nsISupports> T createComponetProxy(String cid,
                                                                   Class<T> iface,
                                                                   boolean sync) {
    nsIComponentManager componentManager = Mozilla.getInstance()
        .getComponentManager();
    // The component manager is proxied first, so createInstanceByContractID runs on the main
    // thread. The new object is then proxied too.
    componentManager = proxyForObject(componentManager,
        nsIComponentManager.class, true);
    nsISupports object = componentManager.createInstanceByContractID(cid, null,
        XPCOMManager.guessIID(iface));
    object = proxyForObject(object, iface, true);
    return (T) object;
  }


}
