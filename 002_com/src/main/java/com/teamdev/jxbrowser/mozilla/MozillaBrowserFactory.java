package com.teamdev.jxbrowser.mozilla;

import com.teamdev.jxbrowser.Browser;
import com.teamdev.jxbrowser.BrowserFactory;
import com.teamdev.jxbrowser1.WebBrowser;
import com.teamdev.jxbrowser1.WebBrowserFactory;
import com.teamdev.xpcom.Xpcom;

/**
 * A Mozilla-specific browser factory implementation.
 */
public final class MozillaBrowserFactory extends BrowserFactory {
    /**
     * Creates a new Mozilla browser instance.
     *
     * @return a newly created browser instance
     */
    @Override
    protected final Browser create() {
        // XPCOM is initialized on the first create only; later calls reuse it.
        if (!Xpcom.isInitialized()) {
            Xpcom.initialize();
        }
        // Called only for its side effect; the returned instance is not kept.
        MozillaScriptErrorWatcher.getInstance();
        final WebBrowser webBrowser = WebBrowserFactory.getInstance().createBrowser();
        return new MozillaBrowser(webBrowser);
    }
}
