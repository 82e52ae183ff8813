/*
 * Called with a ContextMenuEvent when a page asks for a context menu.
 */
package com.teamdev.jxbrowser1.event;

import java.util.EventListener;

public interface ContextMenuListener extends EventListener {
    void contextMenuRequested(ContextMenuEvent event);
}
