/*
 * Singleton for the GDK X11 library that starts its thread support by calling one looked-up native
 * function.
 */
package com.teamdev.tuxpack;

import com.jniwrapper.Function;

public class GdkLib extends LinuxLibrary {
  private static final GdkLib INSTANCE = new GdkLib();

  public static GdkLib getInstance() {
    return INSTANCE;
  }

  private GdkLib() {
    super("libgdk-x11-2.0");
  }

  public void initThreads() {
    Function function = getInstance().getFunction("gdk_threads_init");
    function.invoke(null);
  }
}
