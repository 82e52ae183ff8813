/*
 * Listener with separate callbacks for the start and the finish of a navigation.
 */
package com.teamdev.jxbrowser.events;

import java.util.EventListener;

public interface NavigationListener extends EventListener {

    void navigationStarted(NavigationEvent event);

    void navigationFinished(NavigationFinishedEvent event);
}
