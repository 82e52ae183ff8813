/* Stand-in for the native-call library com.jniwrapper: not the real library. Only the members the project calls; no native code behind it, so every native operation fails. */
package com.jniwrapper.gdk;

import com.jniwrapper.xlib.XWindow;

/** A GDK window. */
public class GdkWindow {
    private GdkWindow() {
    }

    public static GdkWindow getRootWindow() {
        throw new UnsupportedOperationException("GDK is not available: no native code in this build");
    }

    public XWindow getXWindow() {
        throw new UnsupportedOperationException("GDK is not available: no native code in this build");
    }
}
