/*
 * Callback interface for history changes; unlike the other listeners here, it does not extend
 * EventListener.
 */
package com.teamdev.jxbrowser.events;

public interface HistoryChangeListener {

    void historyChanged(HistoryChangeEvent event);
}
