package com.teamdev.jxbrowser.ie;

import com.teamdev.jxbrowser.Browser;

/**
 * Test access to the IE engine browser behind the library's licence check: BrowserFactory refuses
 * to load without a licence, so tests of the work behind it create the browser directly.
 */
public final class IEBrowsers {
    private IEBrowsers() {
    }

    public static Browser create() {
        return new IEBrowser();
    }
}
