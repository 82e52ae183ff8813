/*
 * Adds one listener to the engine when built, and keeps the handler in a volatile field that can
 * be swapped at any time. Each request is passed to whatever handler is set at that moment, or
 * dropped when none is.
 */
package com.teamdev.jxbrowser.mozilla;

import com.teamdev.jxbrowser.ContextMenuHandler;
import com.teamdev.jxbrowser.events.ContextMenuEvent;
import com.teamdev.jxbrowser1.event.ContextMenuListener;

import java.awt.Point;

import org.w3c.dom.events.MouseEvent;

/**
 * Passes the context menu requests of the Mozilla browser to the context menu handler, if one is
 * set.
 */
class MozillaContextMenu {
    private final MozillaBrowser browser;
    private volatile ContextMenuHandler handler;

    MozillaContextMenu(MozillaBrowser browser) {
        this.browser = browser;
        browser.getPeer().addContextMenuListener(new ContextMenuListener() {
            public void contextMenuRequested(com.teamdev.jxbrowser1.event.ContextMenuEvent event) {
                // The field is read once into a local, so the null check and the call use the same
                // handler even if another thread changes it in between.
                ContextMenuHandler current = handler;
                if (current == null) {
                    return;
                }
                Point location = null;
                // Only mouse events carry a position; for other DOM events the location passed on
                // is null.
                if (event.getDomEvent() instanceof MouseEvent) {
                    MouseEvent mouse = (MouseEvent) event.getDomEvent();
                    location = new Point(mouse.getClientX(), mouse.getClientY());
                }
                current.showContextMenu(new ContextMenuEvent(MozillaContextMenu.this.browser, event.getTargetNode(), location));
            }
        });
    }

    void setContextMenuHandler(ContextMenuHandler handler) {
        this.handler = handler;
    }

    ContextMenuHandler getContextMenuHandler() {
        return handler;
    }
}
