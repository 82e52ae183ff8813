/* Stand-in for the native-call library com.jniwrapper: not the real library. Only the members the project calls; no native code behind it, so every native operation fails. */
package com.jniwrapper.xlib;

import com.jniwrapper.Pointer;

/** An X11 display connection. */
public class XDisplay extends Pointer.Void {
    public XDisplay(long value) {
        super(value);
    }

    public void setSynchronizeMode(boolean synchronize) {
        throw new UnsupportedOperationException("X11 is not available: no native code in this build");
    }
}
