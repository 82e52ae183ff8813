/*
 * Carries a browser's new page title; getWebBrowser recovers the browser by casting the source set
 * in the constructor.
 */
package com.teamdev.jxbrowser1.event;

import com.teamdev.jxbrowser1.WebBrowser;

import java.util.EventObject;

/**
 * The title of a browser's page changed.
 */
public class TitleChangeEvent extends EventObject {
    private final String title;

    public TitleChangeEvent(WebBrowser browser, String title) {
        super(browser);
        this.title = title;
    }

    public WebBrowser getWebBrowser() {
        return (WebBrowser) getSource();
    }

    public String getTitle() {
        return title;
    }
}
