/*
 * Carries a browser's new status text and the engine's status type as a raw long. The browser is
 * the event source, although this class has no getter that casts it back.
 */
package com.teamdev.jxbrowser1.event;

import com.teamdev.jxbrowser1.WebBrowser;

import java.util.EventObject;

/**
 * The status text of a browser changed.
 */
public class StatusChangeEvent extends EventObject {
    private final long statusType;
    private final String status;

    public StatusChangeEvent(WebBrowser browser, long statusType, String status) {
        super(browser);
        this.statusType = statusType;
        this.status = status;
    }

    public long getStatusType() {
        return statusType;
    }

    public String getStatus() {
        return status;
    }
}
