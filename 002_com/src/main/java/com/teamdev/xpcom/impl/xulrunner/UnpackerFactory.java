/*
 * Picks the unpacker for the running operating system. Linux gets the tar-based one, Windows and
 * macOS get the zip-based one, and any other system causes an IllegalStateException.
 */
package com.teamdev.xpcom.impl.xulrunner;

import com.jniwrapper.PlatformContext;

class UnpackerFactory {

  Unpacker create() {
    if (PlatformContext.isLinux()) {
      return new LinuxUnpacker();
    } else if (PlatformContext.isWindows() || PlatformContext.isMacOS()) {
      return new ZipUnpacker();
    } else {
      throw new IllegalStateException("Operating system not supported by this factory yet. If you see this " +
              "you are propably one of the JxBrowser developers. Please " +
              "update code bellow to provide new operating system");
    }
  }

}
