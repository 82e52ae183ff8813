package com.teamdev.jxbrowser1.impl;

/**
 * Creates {@link WebBrowserImpl2} instances.
 */
public class EntryFactory {

    /**
     * Returns a new instance on each call; nothing is cached.
     */
    public WebBrowserImpl2 createEntry() {
        return new WebBrowserImpl2();
    }
}
