/*
 * Permits every navigation and every MIME type unconditionally by returning true from both checks.
 */
package com.teamdev.jxbrowser;

import com.teamdev.jxbrowser.events.NavigationEvent;

public class DefaultWebPolicyDelegate implements WebPolicyDelegate {
    public boolean allowNavigation(NavigationEvent event) {
        return true;
    }

    public boolean allowMimeType(String mimeType, NavigationEvent event) {
        return true;
    }
}
