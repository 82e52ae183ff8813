/*
 * Implements every RequestListener method as a no-op, so a subclass overrides only the callbacks
 * it needs, such as stateChanged.
 */
package com.teamdev.jxbrowser1.event;

/**
 * Empty RequestListener.
 */
public abstract class RequestAdapter implements RequestListener {
    public void stateChanged(StateEvent event) {
    }

    public void progressChanged(ProgressEvent event) {
    }

    public void locationChanged(LocationEvent event) {
    }

    public void statusChanged(StatusEvent event) {
    }

    public void securityChanged(SecurityEvent event) {
    }
}
