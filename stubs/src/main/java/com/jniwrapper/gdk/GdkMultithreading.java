/* Stand-in for the native-call library com.jniwrapper: not the real library. Only the members the project calls; no native code behind it, so every native operation fails. */
package com.jniwrapper.gdk;

/** The GDK global lock. */
public class GdkMultithreading {
    private static final GdkMultithreading INSTANCE = new GdkMultithreading();

    public static GdkMultithreading getInstance() {
        return INSTANCE;
    }

    public void enter() {
        throw new UnsupportedOperationException("GDK is not available: no native code in this build");
    }

    public void leave() {
        throw new UnsupportedOperationException("GDK is not available: no native code in this build");
    }
}
