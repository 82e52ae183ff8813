package com.teamdev.jxbrowser;

import com.teamdev.jxbrowser.events.NavigationEvent;

/**
 * Allows or refuses navigations and content types.
 */
public interface WebPolicyDelegate {
    boolean allowNavigation(NavigationEvent event);

    boolean allowMimeType(String mimeType, NavigationEvent event);
}
