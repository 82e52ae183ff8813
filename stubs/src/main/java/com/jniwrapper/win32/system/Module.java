/* Stand-in for the native-call library com.jniwrapper: not the real library. Only the members the project calls; no native code behind it, so every native operation fails. */
package com.jniwrapper.win32.system;

import com.jniwrapper.win32.Handle;

/** A loaded Windows module. */
public class Module extends Handle {
    private Module(long value) {
        super(value);
    }

    public static Module getCurrent() {
        throw new UnsupportedOperationException("Windows modules are not available: no native code in this build");
    }
}
