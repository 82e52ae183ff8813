/*
 * A request event that carries the engine's security state as a raw long; no bits are interpreted
 * here, so callers test them against the engine's constants.
 */
package com.teamdev.jxbrowser1.event;

import com.teamdev.jxbrowser1.WebBrowser;

import org.mozilla.interfaces.nsIRequest;
import org.mozilla.interfaces.nsIWebProgress;

public class SecurityEvent extends RequestEvent {
    private final long state;

    public SecurityEvent(WebBrowser browser, nsIWebProgress webProgress, nsIRequest request, long state) {
        super(browser, webProgress, request);
        this.state = state;
    }

    public long getState() {
        return state;
    }
}
