/*
 * Picks the browser window chrome for the running OS: the Swing class on Windows, GTK on Linux and
 * Cocoa on macOS; any other system gets an IllegalStateException naming the os.name property.
 */
package com.teamdev.jxbrowser1.input;

import com.jniwrapper.PlatformContext;
import com.teamdev.jxbrowser1.WebBrowserWindow;
import com.teamdev.jxbrowser1.a.cocoa.CocoaBrowserWindow;
import com.teamdev.jxbrowser1.a.gtk.GtkBrowserWindow;
import com.teamdev.jxbrowser1.a.swing.SwingBrowserWindow;

public class PlatformHandlerFactory {

  public static BrowserWindowChrome create(WebBrowserWindow window) {
    if (PlatformContext.isWindows()) {
      return new SwingBrowserWindow(window);
    }
    if (PlatformContext.isLinux()) {
      return new GtkBrowserWindow(window);
    }
    if (PlatformContext.isMacOS()) {
      return new CocoaBrowserWindow(window);
    }

    throw new IllegalStateException("Operating system " + System.getProperty("os.name") + " is not supported by JxBrowser!");
  }
}
