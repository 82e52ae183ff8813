/*
 * Provides one shared checker whose getInstance runs the check on every call. The target method is
 * looked up reflectively once, cached under the object lock, and invoked statically each time.
 */
package com.teamdev.jxbrowser1.input;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Checks the license by invoking the browser factory reflectively and fails
 * with a RuntimeException if that call is not possible.
 */
final class LicenseChecker {

  private static final LicenseChecker INSTANCE = new LicenseChecker();

  private Method licenseMethod;

  private LicenseChecker() {
  }

  public synchronized void verify() {
    try {
      if (licenseMethod == null) {
        licenseMethod = Class.forName("com.teamdev.jxbrowser.BrowserFactory")
            .getMethod("getDefaultBrowserType");
      }
      // Each of the four reflective failures, including an exception thrown by the invoked method,
      // becomes the same RuntimeException without a cause.
      licenseMethod.invoke(null);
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

  public static LicenseChecker getInstance() {
    INSTANCE.verify();
    return INSTANCE;
  }

}
