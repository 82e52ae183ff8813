package com.teamdev.jxbrowser1.event;

import com.teamdev.jxbrowser1.WebBrowser;

import java.util.EventObject;

import org.mozilla.interfaces.nsIRequest;
import org.mozilla.interfaces.nsIWebProgress;

/**
 * A progress notification of one request of a browser.
 */
public class RequestEvent extends EventObject {
    private final nsIWebProgress webProgress;
    private final nsIRequest request;

    public RequestEvent(WebBrowser browser, nsIWebProgress webProgress, nsIRequest request) {
        super(browser);
        this.webProgress = webProgress;
        this.request = request;
    }

    public WebBrowser getWebBrowser() {
        return (WebBrowser) getSource();
    }

    public nsIWebProgress getWebProgress() {
        return webProgress;
    }

    public nsIRequest getRequest() {
        return request;
    }

    /**
     * The name of the request, which for a page load is its address.
     */
    public String getRequestUrlName() {
        return request == null ? null : request.getName();
    }
}
