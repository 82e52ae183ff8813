/* Stand-in for the native-call library com.jniwrapper: not the real library. Only the members the project calls; no native code behind it, so every native operation fails. */
package com.jniwrapper.awtembeding;

import java.awt.Canvas;

/** A canvas that embeds a native widget. */
public class AWTNativeWidget extends Canvas {
    private final WidgetFactory factory;
    private final TempDestroyHandler destroyHandler;

    public AWTNativeWidget(WidgetFactory factory, TempDestroyHandler destroyHandler) {
        this.factory = factory;
        this.destroyHandler = destroyHandler;
    }

    public void addNotify() {
        super.addNotify();
        throw new UnsupportedOperationException("native widgets cannot be embedded: no native code in this build");
    }
}
