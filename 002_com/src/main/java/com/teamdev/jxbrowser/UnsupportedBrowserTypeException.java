/*
 * Unchecked error that carries a BrowserType and adds it to its message after ": ".
 */
package com.teamdev.jxbrowser;

public class UnsupportedBrowserTypeException extends RuntimeException {
    private final BrowserType browserType;

    public UnsupportedBrowserTypeException(BrowserType browserType, String message) {
        super(message + ": " + browserType);
        this.browserType = browserType;
    }

    public BrowserType getBrowserType() {
        return browserType;
    }
}
