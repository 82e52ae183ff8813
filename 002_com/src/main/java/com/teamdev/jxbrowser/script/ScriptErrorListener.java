package com.teamdev.jxbrowser.script;

import java.util.EventListener;

/**
 * Implement this interface to get notification about errors within web-page.
 *
 */
public interface ScriptErrorListener extends EventListener {
    /**
     * This method is called when error within web-page occures.
     * Errors of all types are notified including error, warning, exception and strict error.
     *
     * @param event parameters for the error occured
     */
    void scriptErrorHappened(ScriptErrorEvent event);
}
