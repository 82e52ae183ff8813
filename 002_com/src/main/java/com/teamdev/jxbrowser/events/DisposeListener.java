/*
 * Listener interface notified through browserDisposed when a browser is disposed.
 */
package com.teamdev.jxbrowser.events;

import java.util.EventListener;

public interface DisposeListener extends EventListener {

    void browserDisposed(DisposeEvent event);
}
