/*
 * Receives a MessageEvent for each message logged to the console.
 */
package com.teamdev.jxbrowser1.console;

import java.util.EventListener;

public interface ConsoleListener extends EventListener {
    void actionPerformed(MessageEvent event);
}
