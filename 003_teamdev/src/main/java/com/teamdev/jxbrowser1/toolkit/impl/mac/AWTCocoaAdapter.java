package com.teamdev.jxbrowser1.toolkit.impl.mac;

import com.teamdev.awtinteraction.AWTNativeWidget;
import com.teamdev.jxbrowser1.toolkit.EventDispatcher;

import java.awt.AWTEvent;

/**
 * <p>Native widget that exposes its AWT event dispatching through {@link #onDispatchEvent(AWTEvent)}.
 */
public class AWTCocoaAdapter extends AWTNativeWidget implements EventDispatcher {

    /**
     * Public entry point for EventDispatcher callers. It forwards to the inherited AWT dispatch,
     * so the widget handles the event as usual.
     */
    public void onDispatchEvent(AWTEvent event) {
        super.dispatchEvent(event);
    }
}
