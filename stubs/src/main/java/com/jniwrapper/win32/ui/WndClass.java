/* Stand-in for the native-call library com.jniwrapper: not the real library. Only the members the project calls; no native code behind it, so every native operation fails. */
package com.jniwrapper.win32.ui;

/** A Windows window class. */
public class WndClass {
    private final WindowProc windowProc;
    private final String name;

    public WndClass(WindowProc windowProc, String name) {
        this.windowProc = windowProc;
        this.name = name;
    }

    public void register() {
        throw new UnsupportedOperationException("Cannot register window class " + name + ": no native code in this build");
    }
}
