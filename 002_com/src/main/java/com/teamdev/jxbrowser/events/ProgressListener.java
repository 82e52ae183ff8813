/*
 * Listener notified through progressChanged with each progress update.
 */
package com.teamdev.jxbrowser.events;

import java.util.EventListener;

public interface ProgressListener extends EventListener {

    void progressChanged(ProgressChangedEvent event);
}
