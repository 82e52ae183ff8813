/* Stand-in for the native-call library com.jniwrapper: not the real library. Only the members the project calls; no native code behind it, so every native operation fails. */
package com.jniwrapper.win32;

import com.jniwrapper.Pointer;

/** A Windows handle value. */
public class Handle extends Pointer.Void {
    public Handle() {
    }

    public Handle(long value) {
        super(value);
    }
}
