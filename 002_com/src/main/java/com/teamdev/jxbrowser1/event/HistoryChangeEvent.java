/*
 * Snapshot of a browser's navigation state after its history changed. It records whether back and
 * forward are possible and the current location, all fixed at construction.
 */
package com.teamdev.jxbrowser1.event;

import com.teamdev.jxbrowser1.WebBrowser;

import java.util.EventObject;

/**
 * The session history of a browser changed.
 */
public class HistoryChangeEvent extends EventObject {
    private final boolean canGoBack;
    private final boolean canGoForward;
    private final String location;

    public HistoryChangeEvent(WebBrowser browser, boolean canGoBack, boolean canGoForward, String location) {
        super(browser);
        this.canGoBack = canGoBack;
        this.canGoForward = canGoForward;
        this.location = location;
    }

    /**
     * Named as a query, not a getter; it returns the flag captured when the event was built.
     */
    public boolean canGoBack() {
        return canGoBack;
    }

    public boolean canGoForward() {
        return canGoForward;
    }

    public String getLocation() {
        return location;
    }
}
