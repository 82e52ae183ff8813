package com.teamdev.jxbrowser.events;

import com.teamdev.jxbrowser.Browser;

/**
 * Notifies about the navigation finish in the browser
 *
 */
public class NavigationFinishedEvent extends NavigationEvent {

    private final NavigationStatusCode statusCode;

    /**
     * Creates NavigationFinishedEvent
     *
     * @param browser        browser that was expected to navigate
     * @param url            the URL which was navigated
     */
    public NavigationFinishedEvent(Browser browser, String url) {
        // Without an explicit status, the navigation counts as successful.
        this(browser, NavigationStatusCode.OK, url);
    }

    /**
     * Creates NavigationFinishedEvent
     *
     * @param browser     browser that was expected to navigate
     * @param statusCode  status of navigation that occurred
     * @param url         the URL which was navigated
     */
    public NavigationFinishedEvent(Browser browser, NavigationStatusCode statusCode, String url) {
        // The super call must come first, so the status is checked only afterwards. Events of this
        // class always have a null frame name and the type NAVIGATE.
        super(browser, url);

        if (statusCode == null) {
            throw new NullPointerException("The statusCode parameter cannot be null.");
        }

        this.statusCode = statusCode;
    }

    /**
     * Returns the status of navigation event.
     *
     * @return the status of navigation event.
     */
    public NavigationStatusCode getStatusCode() {
        return statusCode;
    }

    /**
     * Determine whether the navigation request was failed. Return <code>true</code> if current
     * navigation status code differs from <code>NavigationStatusCode.OK</code>, otherwise
     * return <code>false</code>.
     *
     * @return <code>true</code> if navigation status code differs from <code>NavigationStatusCode.OK</code>,
     *         otherwise return <code>false</code>
     */
    public boolean isNavigationFailed() {
        // Codes are compared by getValue(), so any status whose value equals that of OK counts as
        // success, not only the OK constant itself.
        if (NavigationStatusCode.OK.getValue() == statusCode.getValue()) {
            return false;
        }
        return true;
    }

    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("NavigationFinishedEvent");
        sb.append("{url='").append(getUrl()).append('\'');
        sb.append(", frameName='").append(getFrameName()).append('\'');
        // The status is printed through its own toString.
        sb.append(", statusCode='").append(statusCode).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
