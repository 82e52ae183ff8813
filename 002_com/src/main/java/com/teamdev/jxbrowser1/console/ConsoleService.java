package com.teamdev.jxbrowser1.console;

import com.teamdev.jxbrowser1.impl.console.ConsoleServiceImpl;

import java.util.List;

/**
 * The ConsoleService class logs messages to the javascript console.
 * Messages can be queried with the getMessageList() method.
 *
 * @see com.teamdev.jxbrowser1.console.ScriptErrorType
 */

public abstract class ConsoleService {

    private static ConsoleServiceImpl instance;


    /**
     * Logs script message to console.
     */
    public abstract void logMessage(final String message);

    public abstract List<String> getMessageList();

    public abstract void registerConsoleListener(ConsoleListener listener);

    public abstract void unregisterConsoleListener(ConsoleListener listener);

    /**
     * Synchronized so that concurrent first calls create just one ConsoleServiceImpl; every later
     * call returns that same instance.
     */
    public static synchronized ConsoleService getConsoleService() {
        if (instance == null) {
            instance = new ConsoleServiceImpl();
        }
        return instance;
    }
}
