/*
 * Event carrying a browser's new title string.
 */
package com.teamdev.jxbrowser.events;

import com.teamdev.jxbrowser.Browser;

public class TitleChangedEvent extends BrowserEvent {

    private final String title;

    /**
     * The title is stored as given and returned unchanged.
     */
    public TitleChangedEvent(Browser browser, String title) {
        super(browser);
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
