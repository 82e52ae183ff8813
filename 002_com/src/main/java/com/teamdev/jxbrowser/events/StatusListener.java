/*
 * Listener notified through statusChanged when the status text changes.
 */
package com.teamdev.jxbrowser.events;

import java.util.EventListener;

public interface StatusListener extends EventListener {

    void statusChanged(StatusChangedEvent event);
}
