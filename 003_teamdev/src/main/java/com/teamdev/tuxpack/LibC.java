/*
 * Singleton over the C library whose one operation sets a process environment variable through the
 * native setenv function.
 */
package com.teamdev.tuxpack;

import com.jniwrapper.AnsiString;
import com.jniwrapper.Function;
import com.jniwrapper.Parameter;
import com.jniwrapper.UInt32;

public class LibC extends LinuxLibrary {
  private static final LibC INSTANCE = new LibC();

  public static LibC getInstance() {
    return INSTANCE;
  }

  private LibC() {
    super("libc");
  }

  public void setEnv(String name, String value) {
    UInt32 result = new UInt32();
    Function function = getFunction("setenv");
    // The third argument of 1 makes setenv replace any value the variable already has.
    function.invoke(result, new Parameter[]{new AnsiString(name), new AnsiString(value), new UInt32(1L)});
  }
}
