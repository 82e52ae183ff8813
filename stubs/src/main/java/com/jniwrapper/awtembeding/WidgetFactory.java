/* Stand-in for the native-call library com.jniwrapper: not the real library. Only the members the project calls; no native code behind it, so every native operation fails. */
package com.jniwrapper.awtembeding;

import com.jniwrapper.xlib.XDisplay;
import com.jniwrapper.xlib.XWindow;

/** Makes the native widget an AWTNativeWidget embeds. */
public abstract class WidgetFactory {
    public abstract XWindow newWidget(XDisplay parentDisplay, XWindow parentWindow);
}
