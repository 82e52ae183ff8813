package com.teamdev.jxbrowser1.mozilla;

import com.teamdev.jxbrowser1.WebBrowser;

import org.mozilla.interfaces.nsIWebBrowser;

/**
 * A browser of the Mozilla engine, with access to its native web browser.
 */
public interface MozillaWebBrowser extends WebBrowser {
    nsIWebBrowser getWebBrowser();
}
