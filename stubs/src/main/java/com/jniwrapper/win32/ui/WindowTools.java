/* Stand-in for the native-call library com.jniwrapper: not the real library. Only the members the project calls; no native code behind it, so every native operation fails. */
package com.jniwrapper.win32.ui;

import java.awt.Component;

/** Helpers for the native windows of AWT components. */
public final class WindowTools {
    private WindowTools() {
    }

    public static long getWindowHandle(Component component, boolean parent) {
        throw new UnsupportedOperationException("AWT window handles are not available: no native code in this build");
    }
}
