/*
 * An immutable pair of a history entry's title and address string, as listed by
 * WebBrowserHistory.getEntries.
 */
package com.teamdev.jxbrowser1.impl;

/**
 * One entry of the session history.
 */
public class Entry {
    private final String title;
    private final String url;

    public Entry(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
