/*
 * Event carrying the status text a browser reported.
 */
package com.teamdev.jxbrowser.events;

import com.teamdev.jxbrowser.Browser;

public class StatusChangedEvent extends BrowserEvent {

    private final String statusText;

    /**
     * The text is stored as passed, including null.
     */
    public StatusChangedEvent(Browser browser, String statusText) {
        super(browser);
        this.statusText = statusText;
    }

    public String getStatusText() {
        return statusText;
    }
}
