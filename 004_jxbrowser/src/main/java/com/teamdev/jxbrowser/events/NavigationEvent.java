package com.teamdev.jxbrowser.events;

import com.teamdev.jxbrowser.Browser;

/**
 * Notifies about the navigation start in the frame
 */
public class NavigationEvent extends BrowserEvent {

    private final String url;
    private final String frameName;
    private final NavigationType navigationType;

    /**
     * Constructs object with the specified source.
     *
     * @param browser        browser that was expected to navigate
     * @param url            the URL which is to be navigated
     */
    public NavigationEvent(Browser browser, String url) {
        // The frame name stays null, which means the whole page.
        this(browser, url, null);
    }

    /**
     * Constructs object with the specified source.
     *
     * @param browser        browser that was expected to navigate
     * @param url            the URL which is to be navigated
     * @param frameName      name of the frame where the URL should be loaded or null for whole page
     */
    public NavigationEvent(Browser browser, String url, String frameName) {
        // Any event built without an explicit type reports NAVIGATE, never REDIRECT.
        this(browser, url, frameName, NavigationType.NAVIGATE);
    }

    /**
     * Constructs object with the specified source.
     *
     * @param browser        browser that was expected to navigate
     * @param url            the URL which is to be navigated
     * @param frameName      name of the frame where the URL should be loaded or null for whole page
     * @param navigationType specifies the NavigationType in the browser
     */
    public NavigationEvent(Browser browser, String url, String frameName, NavigationType navigationType) {
        // No value is checked, so url, frameName and navigationType may each be null.
        super(browser);
        this.url = url;
        this.frameName = frameName;
        this.navigationType = navigationType;
    }

    /**
     * Returns the URL which is to be navigated.
     *
     * @return the URL which is to be navigated
     */
    public String getUrl() {
        return url;
    }

    /**
     * Returns name of the frame where the URL should be loaded or null for whole page.
     *
     * @return the name of frame or null
     */
    public String getFrameName() {
        return frameName;
    }

    /**
     * Returns value specifying the type of the NavigationType
     */
    public NavigationType getNavigationType() {
        return navigationType;
    }

    /**
     * The navigation type is not printed, and a null frame name shows as frameName='null'.
     */
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("NavigationEvent");
        sb.append("{url='").append(url).append('\'');
        sb.append(", frameName='").append(frameName).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
