/*
 * Five callbacks for one browser's request progress, each taking its own RequestEvent subtype.
 */
package com.teamdev.jxbrowser1.event;

import java.util.EventListener;

/**
 * Progress of the requests of a browser.
 */
public interface RequestListener extends EventListener {
    void stateChanged(StateEvent event);

    void progressChanged(ProgressEvent event);

    void locationChanged(LocationEvent event);

    void statusChanged(StatusEvent event);

    void securityChanged(SecurityEvent event);
}
