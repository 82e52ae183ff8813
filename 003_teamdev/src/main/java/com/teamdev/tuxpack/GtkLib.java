/*
 * Singleton for the GTK X11 library that tries to initialise GTK and reports whether that worked.
 */
package com.teamdev.tuxpack;

import com.jniwrapper.Function;
import com.jniwrapper.Int32;
import com.jniwrapper.IntBool;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;

public class GtkLib extends LinuxLibrary {

  private static final GtkLib INSTANCE = new GtkLib();

  public static GtkLib getInstance() {
    return INSTANCE;
  }

  private GtkLib() {
    super("libgtk-x11-2.0");
  }

  public boolean initCheck() {
    IntBool result = new IntBool();
    Function function = getFunction("gtk_init_check");
    // A pointer to a zero argument count and a null argument vector are passed, so GTK gets no
    // command-line options.
    Pointer argv = new Pointer(new Int32(0));
    function.invoke(result, new Parameter[]{argv, new Pointer.Void(0L)});
    // True when the native call returned a nonzero value.
    return result.getBooleanValue();
  }
}
