/*
 * Chooses the archive unpacker by operating system: the tar-based one on Linux, the zip-based one
 * on Windows and macOS, otherwise IllegalStateException.
 */
package com.teamdev.xpcom.xulrunner;

import com.jniwrapper.PlatformContext;

class UnpackerFactory {
    Unpacker create()
    {
        if(PlatformContext.isLinux()) {
            return new LinuxUnpacker();
        }

        if(PlatformContext.isWindows() || PlatformContext.isMacOS()) {
            return new ZipUnpacker();
        }

        throw new IllegalStateException("Operating system not supported by this factory yet. If you see this you "
                + "are propably one of the JxBrowser developers. "
                + "Please update code bellow to provide new operating system");
    }
}
