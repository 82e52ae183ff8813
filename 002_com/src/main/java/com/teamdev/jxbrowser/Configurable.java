package com.teamdev.jxbrowser;

/**
 * Runtime settings of one browser; each engine has its own subclass.
 */
public abstract class Configurable {
    protected final Browser browser;

    protected Configurable(Browser browser) {
        this.browser = browser;
    }
}
