/*
 * Linux setup run before the shared Mozilla start-up: it turns on the AWT XEmbed server property
 * on newer Java runtimes, initialises the GLib type system, and sets an environment variable to an
 * empty string.
 */
package com.teamdev.xpcom;

import com.teamdev.tuxpack.GLib;
import com.teamdev.tuxpack.LibC;

public class LinuxMozillaToolkit extends MozillaToolkit {

  @Override
  protected void initPlatform() {
    setupAppletPlugins();
    GLib.getInstance().initGType();
    LibC.getInstance().setEnv("UBUNTU_MENUPROXY", "");
  }

  private static void setupAppletPlugins() {
    // The property is set only for runtimes that isNewJava accepts.
    if (isNewJava()) {
      System.setProperty("sun.awt.xembedserver", "true");
    }
  }

  public static boolean isNewJava() {
    String property = System.getProperty("java.specification.version");
    // Example: specification "1.5" gives false here.
    if (Float.valueOf(property) < 1.6f) {
      return false;
    }
    // The update number after "_" is read only when the specification version is exactly 1.6,
    // because of the short-circuit; "1.6.0_10" gives false, "1.6.0_20" gives true, and any "1.7"
    // gives true.
    String[] parts = System.getProperty("java.version").split("_");
    return !(Float.valueOf(property) == 1.6f && Float.valueOf(parts[1]) <= 10);
  }
}
