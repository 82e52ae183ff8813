package com.teamdev.jxbrowser1.console;

import java.util.EventObject;

/**
 * A message was logged to the console.
 */
public class MessageEvent extends EventObject {
    private final String message;

    public MessageEvent(Object source, String message) {
        super(source);
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
