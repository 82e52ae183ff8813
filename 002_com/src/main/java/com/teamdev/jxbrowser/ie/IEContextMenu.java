/*
 * Stores whatever handler was set last, null included, and returns it unchanged; the field is
 * plain, not volatile.
 */
package com.teamdev.jxbrowser.ie;

import com.teamdev.jxbrowser.ContextMenuHandler;

/**
 * Holds the context menu handler of an IE browser.
 */
class IEContextMenu {
    private final IEBrowser browser;
    private ContextMenuHandler handler;

    IEContextMenu(IEBrowser browser) {
        this.browser = browser;
    }

    void setContextMenuHandler(ContextMenuHandler handler) {
        this.handler = handler;
    }

    ContextMenuHandler getContextMenuHandler() {
        return handler;
    }
}
