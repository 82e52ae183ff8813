/* Stand-in for the native-call library com.jniwrapper: not the real library. Only the members the project calls; no native code behind it, so every native operation fails. */
package com.jniwrapper.win32.ui;

import com.jniwrapper.win32.Handle;
import com.jniwrapper.win32.system.Module;

/** A Windows window handle. */
public class Wnd extends Handle {
    public Wnd(long value) {
        super(value);
    }

    private static UnsupportedOperationException noWindows() {
        return new UnsupportedOperationException("Windows windows are not available: no native code in this build");
    }

    public static Wnd createWindow(String className, String windowName, int style, long x, long y, long width, long height,
                                   Wnd parent, Handle menu, Module instance, Handle param) {
        throw noWindows();
    }

    public void setParent(Wnd parent) {
        throw noWindows();
    }

    public void setVisible(boolean visible) {
        throw noWindows();
    }

    public void moveWindow(int x, int y, int width, int height) {
        throw noWindows();
    }
}
