package com.teamdev.jxbrowser.events;

/**
 * Class that can be extended by users,
 * it allows to listen the navigation events in the associated browser.
 */
public abstract class NavigationAdapter
        implements NavigationListener {
    /**
     * @inheritDoc
     */
    public void navigationStarted(NavigationEvent event) {
    }

    /**
     * @inheritDoc
     */
    public void navigationFinished(NavigationFinishedEvent event) {
    }
}
