/*
 * Picks the platform toolkit from the operating system PlatformContext reports, trying Linux, then
 * macOS, then Windows, and otherwise throws IllegalStateException.
 */
package com.teamdev.xpcom;

import com.jniwrapper.PlatformContext;

public class MozillaToolkitFactory {

    public MozillaToolkit create()
    {
        if (PlatformContext.isLinux()) {
            return new LinuxMozillaToolkit();
        }

        if (PlatformContext.isMacOS()) {
            return new MacMozillaToolkit();
        }

        if (PlatformContext.isWindows()) {
            return new WinMozillaToolkit();
        }

        throw new IllegalStateException("Unsupported operating system");
    }
}
