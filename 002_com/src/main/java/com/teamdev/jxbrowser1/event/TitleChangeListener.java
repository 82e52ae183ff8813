/*
 * Called with a TitleChangeEvent when a page's title changes.
 */
package com.teamdev.jxbrowser1.event;

import java.util.EventListener;

public interface TitleChangeListener extends EventListener {
    void titleChanged(TitleChangeEvent event);
}
