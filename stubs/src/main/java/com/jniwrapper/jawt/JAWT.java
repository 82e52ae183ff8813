/* Stand-in for the native-call library com.jniwrapper: not the real library. Only the members the project calls; no native code behind it, so every native operation fails. */
package com.jniwrapper.jawt;

import java.awt.Component;

/** The AWT native interface. */
public final class JAWT {
    private JAWT() {
    }

    private static UnsupportedOperationException noJawt() {
        return new UnsupportedOperationException("the AWT native interface is not available: no native code in this build");
    }

    public static JAWT_DrawingSurface getDrawingSurface(Component component) {
        throw noJawt();
    }

    public static void freeDrawingSurface(JAWT_DrawingSurface surface) {
        throw noJawt();
    }
}
