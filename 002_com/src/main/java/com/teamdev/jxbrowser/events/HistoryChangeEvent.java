/*
 * Immutable event describing a change in a browser's navigation history. It holds an index, the
 * current location string and the HistoryChangeType of the change.
 */
package com.teamdev.jxbrowser.events;

import com.teamdev.jxbrowser.Browser;

public class HistoryChangeEvent extends BrowserEvent {

    private final int index;
    private final HistoryChangeType type;
    private final String currentLocation;

    /**
     * The parameter order (index, location, type) differs from the field order, so callers must
     * pass the location before the type.
     */
    public HistoryChangeEvent(Browser browser, int index,
                              String currentLocation,
                              HistoryChangeType type) {
        super(browser);
        this.type = type;
        this.index = index;
        this.currentLocation = currentLocation;
    }

    public int getIndex() {
        return index;
    }

    public String getCurrentLocation() {
        return currentLocation;
    }

    public HistoryChangeType getType() {
        return type;
    }
}
