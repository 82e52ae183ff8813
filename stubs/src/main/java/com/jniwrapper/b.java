/* Stand-in for the native-call library com.jniwrapper: not the real library. Only the members the project calls; no native code behind it. */
package com.jniwrapper;

public class b extends ad {
    /** Native set-up step of this platform support; there is none in this build. */
    public static void a() {
    }
}
