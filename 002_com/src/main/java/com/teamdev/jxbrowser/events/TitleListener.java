/*
 * Listener notified through titleChanged when the page title changes.
 */
package com.teamdev.jxbrowser.events;

import java.util.EventListener;

public interface TitleListener extends EventListener {

    void titleChanged(TitleChangedEvent event);
}
