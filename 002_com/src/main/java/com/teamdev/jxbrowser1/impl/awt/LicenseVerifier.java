/*
 * Makes the AWT chrome depend on a class named com.teamdev.jxbrowser.BrowserFactory. checkLicense
 * looks up its static getDefaultBrowserType method once, caches the Method and invokes it on each
 * check. Any failure to find or call it becomes a RuntimeException. getInstance runs the check on
 * every call.
 */
package com.teamdev.jxbrowser1.impl.awt;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

final class LicenseVerifier {
  private static final LicenseVerifier INSTANCE = new LicenseVerifier();
  private Method defaultBrowserTypeMethod;

  private LicenseVerifier() {
  }

  /**
   * Synchronized so the cached Method is looked up once; it is invoked as static with a null
   * receiver and its result is ignored. An exception thrown inside getDefaultBrowserType arrives
   * as InvocationTargetException and gets the same message.
   */
  public synchronized void checkLicense() {
    try {
      if (null == this.defaultBrowserTypeMethod) {
        Class<?> factoryClazz = Class.forName("com.teamdev.jxbrowser.BrowserFactory");

        this.defaultBrowserTypeMethod = factoryClazz.getMethod("getDefaultBrowserType");
      }

      this.defaultBrowserTypeMethod.invoke(null);
    } catch (ClassNotFoundException e) {
      throw new RuntimeException("No License found");
    } catch (NoSuchMethodException e) {
      throw new RuntimeException("No License found");
    } catch (InvocationTargetException e) {
      throw new RuntimeException("No License found");
    } catch (IllegalAccessException e) {
      throw new RuntimeException("No License found");
    }
  }

  public static LicenseVerifier getInstance() {
    INSTANCE.checkLicense();
    return INSTANCE;
  }
}
