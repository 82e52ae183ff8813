package com.teamdev.jxbrowser.script;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps script error listeners. Sends notifications about errors inside webpage
 * that occurred during webpage rendering. Errors of all types are notified including
 * error, warning, exception and strict error.
 *
 */
public final class ScriptErrorWatcher {
    private List <ScriptErrorListener> listeners;

    /**
     *  Creates new ScriptErrorWatcher instance.
     */
    public ScriptErrorWatcher() {
        this.listeners = new ArrayList <ScriptErrorListener>();
    }

    /**
     * Adds the script error listener. Adding the same script error listener
     * object several times has the same effect as adding it once.
     *
     * @param listener a listener to be added.
     */
    public final void addScriptErrorListener(ScriptErrorListener listener) {
        // contains uses equals, so a listener equal to one already added is ignored and the list
        // keeps at most one entry per listener.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Removes the ScriptErrorListener object.
     *
     * @param listener a listener to be removed.
     */
    public final void removeScriptErrorListener(ScriptErrorListener listener) {
        // Removing an absent listener does nothing; since duplicates are never stored, one call
        // removes it completely.
        listeners.remove(listener);
    }

    /**
     * Returns the list of script error listeners that have been added earlier.
     *
     * @return the the list of script error listeners.
     */
    public final List<ScriptErrorListener> getScriptErrorListeners() {
        // A copy is returned so callers can change it without affecting the registered listeners.
        return new ArrayList <ScriptErrorListener>(listeners);
    }
}
