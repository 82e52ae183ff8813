/* Stand-in for the native-call library com.jniwrapper: not the real library. Only the members the project calls; no native code behind it, so every native operation fails. */
package com.jniwrapper.xlib;

import com.jniwrapper.Pointer;

/** An X11 window id. */
public class XWindow extends Pointer.Void {
    public XWindow(long value) {
        super(value);
    }
}
