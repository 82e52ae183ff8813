/*
 * Singleton gateway to the embedded engine's service and component managers, with typed helpers
 * that cast results to the requested interface. One fair static ReentrantLock guards lazy creation
 * and every service lookup and component creation, so those calls are serialized across threads;
 * queryInterface and getInteface run without it. guessIID and guessCID find interface and class
 * identifiers by reflection on constant field names.
 */
package com.teamdev.xpcom;

import java.lang.reflect.Field;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.mozilla.interfaces.nsIComponentManager;
import org.mozilla.interfaces.nsIInterfaceRequestor;
import org.mozilla.interfaces.nsIServiceManager;
import org.mozilla.interfaces.nsISupports;
import org.mozilla.xpcom.Mozilla;
import org.mozilla.xpcom.XPCOMException;

public class XPCOMManager {

  /**
   * Fair, so waiting threads acquire it in arrival order; it is shared by getInstance and the
   * service and component methods.
   */
  private final static Lock lock = new ReentrantLock(true);
  /**
   * Volatile lets the unlocked first check in getInstance see a fully constructed instance.
   */
  private static volatile XPCOMManager instance;

  private final Mozilla mozilla = Mozilla.getInstance();
  private final nsIServiceManager serviceManager = mozilla.getServiceManager();
  private final nsIComponentManager componentManager;

  public final static XPCOMManager getInstance() {
    if (null == instance) {
      lock.lock();
      try {
        if (null == instance) {
          instance = new XPCOMManager();
        }
      } finally {
        lock.unlock();
      }
    }
    return instance;
  }

  private XPCOMManager() {
    componentManager = mozilla.getComponentManager();
  }

  public <T extends nsISupports> T getService(String contractId,
                                              Class<T> iface) {
    lock.lock();
    try {
      // The cast is unchecked; a wrong iface surfaces as ClassCastException where the caller
      // assigns the result.
      nsISupports service = (T) serviceManager.getServiceByContractID(
          contractId, Mozilla.getInterfaceIID(iface));
      return (T) service;
    } catch (XPCOMException e) {
      StringBuffer sb = new StringBuffer();
      sb.append(iface.getName());
      sb.append(" not implemented by ");
      sb.append(contractId);
      IllegalArgumentException illegalArgumentException =
          new IllegalArgumentException(sb.toString());
      throw new RuntimeException(illegalArgumentException);
    } finally {
      lock.unlock();
    }
  }

  public <T extends nsISupports> T queryInterface(nsISupports supports,
                                                 Class<T> iface) {
    try {
      nsISupports newSupports = supports.queryInterface(
          Mozilla.getInterfaceIID(iface));
      return (T) newSupports;
    } catch (XPCOMException e) {
      throw new ClassCastException(
          supports + " not extends " + iface.getName());
    }
  }

  public <T extends nsISupports> T getInteface(
      nsIInterfaceRequestor supports,
      Class<T> iface) {
    nsISupports support = supports.getInterface(
        Mozilla.getInterfaceIID(iface));
    return (T) support;
  }

  /**
   * Looks up by class ID and interface ID strings instead of a Class, still under the shared lock;
   * an XPCOMException is not translated here.
   */
  public <T extends nsISupports> T getService(String cid, String iid) {
    lock.lock();
    try {
      return (T) serviceManager.getService(cid, iid);
    } finally {
      lock.unlock();
    }

  }

  public <T extends nsISupports> T newComponent(String aCID,
                                               Class<T> clazz) {
    lock.lock();
    try {
      T component = (T) componentManager.createInstanceByContractID(
          aCID, null, Mozilla.getInterfaceIID(clazz));
      return component;
    } finally {
      lock.unlock();
    }
  }

  /**
   * For org.mozilla.interfaces.nsIThread the simple name minus its first two letters is IThread,
   * so the field read is NS_ITHREAD_IID; a class Foo outside that package is read as FOO_IID. Any
   * reflection failure, such as a missing field, becomes RuntimeException.
   */
  public static String guessIID(Class<? extends nsISupports> clazz) {
    try {
      String name = clazz.getName();
      String simpleName = clazz.getSimpleName();
      String fieldName;
      if (name.startsWith("org.mozilla.interfaces.ns")) {
        String shortName = simpleName.substring(2);
        fieldName = String.format(
            "NS_%s_IID", shortName.toUpperCase());
      } else {
        fieldName = String.format(
            "%s_IID", simpleName.toUpperCase());
      }
      // getDeclaredField sees only fields declared on clazz itself, not inherited ones; for a
      // static field the argument to get is ignored.
      Field field = clazz.getDeclaredField(fieldName);
      return (String) field.get(clazz);
    } catch (Throwable e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Unlike guessIID, no prefix is stripped: class Foo is read as FOO_CID, and nsIThread as
   * NSITHREAD_CID.
   */
  public static String guessCID(Class<? extends nsISupports> clazz) {
    try {
      String simpleName = clazz.getSimpleName();
      String fieldName = String.format(
          "%s_CID", simpleName.toUpperCase());
      Field field = clazz.getDeclaredField(fieldName);
      return (String) field.get(clazz);
    } catch (Throwable e) {
      throw new RuntimeException(e);
    }
  }


}
