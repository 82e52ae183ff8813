/*
 * A request event that carries a numeric status code and its message text. Both are stored as
 * given, and the code is kept as a raw long that this class does not interpret.
 */
package com.teamdev.jxbrowser1.event;

import com.teamdev.jxbrowser1.WebBrowser;

import org.mozilla.interfaces.nsIRequest;
import org.mozilla.interfaces.nsIWebProgress;

public class StatusEvent extends RequestEvent {
    private final long status;
    private final String message;

    public StatusEvent(WebBrowser browser, nsIWebProgress webProgress, nsIRequest request, long status, String message) {
        super(browser, webProgress, request);
        this.status = status;
        this.message = message;
    }

    public long getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
