package com.teamdev.jxbrowser.events;

/**
 * Describes the navigation type.
 */
public enum NavigationType {
    /**
     * The navigation that is occurred in the browser is natural.
     */
    NAVIGATE,
    /**
     * The navigation that is occurred in the browser is the result of redirection.
     */
    REDIRECT
}
