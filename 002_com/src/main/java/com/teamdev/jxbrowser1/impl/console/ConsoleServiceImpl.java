/*
 * Appends each logged message to a list, then notifies each registered ConsoleListener with a
 * MessageEvent whose source is this service. The message list is guarded by its own lock. The
 * listeners sit in a copy-on-write list, so listeners can be added or removed while a notification
 * is running.
 */
package com.teamdev.jxbrowser1.impl.console;

import com.teamdev.jxbrowser1.console.ConsoleListener;
import com.teamdev.jxbrowser1.console.ConsoleService;
import com.teamdev.jxbrowser1.console.MessageEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the logged messages and tells the registered listeners of each new one.
 */
public class ConsoleServiceImpl extends ConsoleService {
    private final List<String> messages = new ArrayList<String>();
    private final List<ConsoleListener> listeners = new CopyOnWriteArrayList<ConsoleListener>();

    public ConsoleServiceImpl() {
    }

    public void logMessage(String message) {
        synchronized (messages) {
            messages.add(message);
        }
        // The event is built and sent outside the lock, so a slow listener never holds up other
        // threads that log or read messages.
        MessageEvent event = new MessageEvent(this, message);
        for (ConsoleListener listener : listeners) {
            listener.actionPerformed(event);
        }
    }

    public List<String> getMessageList() {
        synchronized (messages) {
            // Returns a copy, so callers can iterate it without holding the lock.
            return new ArrayList<String>(messages);
        }
    }

    public void registerConsoleListener(ConsoleListener listener) {
        listeners.add(listener);
    }

    public void unregisterConsoleListener(ConsoleListener listener) {
        listeners.remove(listener);
    }
}
