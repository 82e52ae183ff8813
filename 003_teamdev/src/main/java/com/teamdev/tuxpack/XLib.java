/*
 * Singleton that loads the X11 client library files into a LinuxLibrary.
 */
package com.teamdev.tuxpack;

public class XLib extends LinuxLibrary {
  private static XLib INSTANCE = new XLib();

  public static XLib getInstance() {
    return INSTANCE;
  }

  private XLib() {
    super("libX11");
  }
}
