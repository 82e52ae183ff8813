/*
 * A request event for a change of location that keeps the engine's nsIURI.
 */
package com.teamdev.jxbrowser1.event;

import com.teamdev.jxbrowser1.WebBrowser;

import org.mozilla.interfaces.nsIRequest;
import org.mozilla.interfaces.nsIURI;
import org.mozilla.interfaces.nsIWebProgress;

public class LocationEvent extends RequestEvent {
    private final nsIURI location;

    public LocationEvent(WebBrowser browser, nsIWebProgress webProgress, nsIRequest request, nsIURI location) {
        super(browser, webProgress, request);
        this.location = location;
    }

    /**
     * Turns the URI into its spec string, and returns null instead of throwing when no URI was
     * given.
     */
    public String getLocation() {
        return location == null ? null : location.getSpec();
    }
}
