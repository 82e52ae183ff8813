/*
 * Picks one platform-specific AWT chrome class, caches it in a static field and creates a new
 * instance of it on each createChrome call. The class is chosen by operating system and, on Linux,
 * by JDK version. It is loaded through this class's own class loader. getInstance must have
 * succeeded before createChrome is called, because createChrome reads the cached class.
 */
package com.teamdev.jxbrowser1.impl.awt;

import com.teamdev.xpcom.Xpcom;

public class AwtChromeFactory {
  private static Class<? extends AwtWebBrowserChrome> chromeClass = null;
  private static final String WINDOWS_CHROME_CLASS = "com.teamdev.jxbrowser1.impl.awt.windows.WindowsAwtWebBrowserChrome";
  private static final String LINUX_CHROME_CLASS = "com.teamdev.jxbrowser1.impl.awt.linux.LinuxAwtWebBrowserChrome";
  private static final String LINUX_JDK5_CHROME_CLASS = "com.teamdev.jxbrowser1.impl.awt.linux.LinuxJdk5AwtWebBrowserChrome";
  private static final String MAC_CHROME_CLASS = "com.teamdev.jxbrowser1.impl.awt.macos.MacAwtWebBrowserChrome";

  private AwtChromeFactory() {
  }

  public static AwtChromeFactory getInstance() {
    String className = null;
    try {
      // The class is resolved only on the first successful call; later calls reuse the cached
      // Class and just return a new factory. On an unmatched OS, or on Linux with neither JDK 5
      // nor 6, className stays null. Class.forName then throws, and the error is rethrown as the
      // RuntimeException below.
      if (chromeClass == null) {
        if (Xpcom.isWindows()) {
          className = WINDOWS_CHROME_CLASS;
        }

        if (Xpcom.isLinux()) {
			if(Xpcom.isJDK5()) {
				className = LINUX_JDK5_CHROME_CLASS;
			}
			else if(Xpcom.isJDK6()) {
				className = LINUX_CHROME_CLASS;
			}
        }

        if (Xpcom.isMacOSX()) {
          className = MAC_CHROME_CLASS;
        }
        chromeClass = (Class<? extends AwtWebBrowserChrome>) Class.forName(
                className, true, AwtChromeFactory.class.getClassLoader());
      }
    } catch (Exception e) {
      throw new RuntimeException("Cannot create chrome factory" + className, e);
    }
    return new AwtChromeFactory();
  }


  public AwtWebBrowserChrome createChrome() throws Exception  {
    // Uses the class cached by getInstance, so each call returns a separate chrome built with its
    // no-argument constructor.
    return chromeClass.newInstance();
  }
}
