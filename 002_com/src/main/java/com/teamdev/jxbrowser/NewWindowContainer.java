package com.teamdev.jxbrowser;

/**
 * Takes the browser the engine creates for a new window.
 */
public interface NewWindowContainer {
    void insertBrowser(Browser browser);
}
