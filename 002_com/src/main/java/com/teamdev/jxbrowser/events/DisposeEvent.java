/*
 * Event raised for a browser being disposed; it carries only its Browser source.
 */
package com.teamdev.jxbrowser.events;

import com.teamdev.jxbrowser.Browser;

public class DisposeEvent extends BrowserEvent {

    public DisposeEvent(Browser browser) {
        super(browser);
    }

}
