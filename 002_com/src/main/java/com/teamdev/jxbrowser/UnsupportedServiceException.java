/*
 * Unchecked error whose message names a service and the browser type it failed for.
 */
package com.teamdev.jxbrowser;

public class UnsupportedServiceException extends RuntimeException {
    public UnsupportedServiceException(String service, BrowserType browserType) {
        super(service + " is not supported by " + browserType);
    }
}
