/* Stand-in for the native-call library com.jniwrapper: not the real library. Only the members the project calls; no native code behind it, so every native operation fails. */
package com.jniwrapper.win32.ui;

/** Window procedure of a window class. */
public class WindowProc {
    public WindowProc() {
    }
}
