/*
 * No-op NavigationListener, so a subclass overrides only the callback it needs.
 */
package com.teamdev.jxbrowser.events;

public abstract class NavigationAdapter implements NavigationListener {

    @Override
    public void navigationFinished(NavigationFinishedEvent event) {
    }

    @Override
    public void navigationStarted(NavigationEvent event) {
    }
}
