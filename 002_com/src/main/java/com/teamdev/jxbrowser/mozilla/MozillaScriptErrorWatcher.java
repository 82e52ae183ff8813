/*
 * One instance, made on the first getInstance call, registers itself with the console service and
 * turns every console message into a script error event for the listeners of the shared watcher.
 */
package com.teamdev.jxbrowser.mozilla;

import com.teamdev.jxbrowser.BrowserServices;
import com.teamdev.jxbrowser.script.ScriptErrorEvent;
import com.teamdev.jxbrowser.script.ScriptErrorListener;
import com.teamdev.jxbrowser.script.ScriptErrorType;
import com.teamdev.jxbrowser.script.ScriptErrorWatcher;
import com.teamdev.jxbrowser1.console.ConsoleListener;
import com.teamdev.jxbrowser1.console.ConsoleService;
import com.teamdev.jxbrowser1.console.MessageEvent;

/**
 * Passes the messages of the Mozilla console to the script error listeners of the shared
 * ScriptErrorWatcher. Registered once, by the first call of getInstance().
 */
final class MozillaScriptErrorWatcher implements ConsoleListener {
    private static MozillaScriptErrorWatcher instance;

    private MozillaScriptErrorWatcher() {
        ConsoleService.getConsoleService().registerConsoleListener(this);
    }

    /**
     * Synchronized so that two threads calling for the first time at once still create and
     * register only one instance.
     */
    static synchronized MozillaScriptErrorWatcher getInstance() {
        if (instance == null) {
            instance = new MozillaScriptErrorWatcher();
        }
        return instance;
    }

    public void actionPerformed(MessageEvent event) {
        // The watcher and its listeners are fetched for each message rather than cached.
        ScriptErrorWatcher watcher = BrowserServices.getInstance().getScriptErrorWatcher();
        // Every message becomes an event of type ERROR with the watcher as source; only the
        // message text is taken from the console event.
        ScriptErrorEvent error = new ScriptErrorEvent(watcher, null, 0, event.getMessage(), ScriptErrorType.ERROR);
        for (ScriptErrorListener listener : watcher.getScriptErrorListeners()) {
            listener.scriptErrorHappened(error);
        }
    }
}
