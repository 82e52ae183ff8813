/*
 * Singleton that loads the GLib family of shared objects from the standard library folders and
 * calls two of their exported functions through the lookup inherited from LinuxLibrary.
 */
package com.teamdev.tuxpack;

import com.jniwrapper.Function;

public class GLib extends LinuxLibrary {
  private static final GLib INSTANCE = new GLib();

  public static GLib getInstance() {
    return INSTANCE;
  }

  private GLib() {
    super("libglibmm-2", "libglib-2.0", "libgobject-2.0", "libgmodule-2.0", "libgthread-2.0");
  }

  public void initGType() {
    Function function = getFunction("g_type_init");
    function.invoke(null);
  }

  public GType queryGType() {
    GType result = new GType();
    // The native return value is written into result, which the caller then receives as the GType
    // value.
    Function function = getFunction("g_gtype_get_type");
    function.invoke(result);
    return result;
  }
}
