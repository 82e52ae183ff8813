/* Stand-in for the native-call library com.jniwrapper: not the real library. Only the members the project calls; no native code behind it, so every native operation fails. */
package com.jniwrapper.awtembeding;

/** Told when the AWT peer of an AWTNativeWidget goes away while the widget lives on. */
public abstract class TempDestroyHandler {
    public abstract void onTempDestroy();
}
