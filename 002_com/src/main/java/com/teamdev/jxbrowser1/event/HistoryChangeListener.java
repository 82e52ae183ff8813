/*
 * Called with a HistoryChangeEvent each time a browser's session history changes.
 */
package com.teamdev.jxbrowser1.event;

import java.util.EventListener;

public interface HistoryChangeListener extends EventListener {
    void historyChanged(HistoryChangeEvent event);
}
