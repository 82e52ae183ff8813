/*
 * Called with a StatusChangeEvent when a browser's status text changes.
 */
package com.teamdev.jxbrowser1.event;

import java.util.EventListener;

public interface StatusChangeListener extends EventListener {
    void statusChanged(StatusChangeEvent event);
}
