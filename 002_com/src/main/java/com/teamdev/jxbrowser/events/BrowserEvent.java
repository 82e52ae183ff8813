/*
 * Common base for browser events, with the originating Browser stored as the EventObject source.
 */
package com.teamdev.jxbrowser.events;

import com.teamdev.jxbrowser.Browser;

import java.util.EventObject;

public abstract class BrowserEvent extends EventObject {

    protected BrowserEvent(Browser browser) {
        super(browser);
    }

    public Browser getBrowser() {
        // The cast relies on the source having been set from the Browser argument of the
        // constructor.
        return (Browser) super.getSource();
    }
}
