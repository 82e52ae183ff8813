/* Stand-in for the Internet Explorer control of the native-call library (com.jniwrapper.win32.ie): not the real library. A plain engine stand-in: no rendering, no scripts. */
package com.jniwrapper.win32.ie.event;

import java.awt.Rectangle;

/** New window handler that is asked first whether a window with the given features may open. */
public interface NewWindowEventHandlerExt2 extends NewWindowEventHandler {
    boolean evaluateNewWindow(String url, String name, String title, String options, boolean isUrlDefined, long optionsEnabled, long optionsDisabled);

    Rectangle getWindowBounds(String options);
}
