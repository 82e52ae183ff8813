package com.teamdev.jxbrowser;

import com.teamdev.jxbrowser.events.ContextMenuEvent;

/**
 * Shows the context menu the page asks for.
 */
public interface ContextMenuHandler {
    void showContextMenu(ContextMenuEvent event);
}
