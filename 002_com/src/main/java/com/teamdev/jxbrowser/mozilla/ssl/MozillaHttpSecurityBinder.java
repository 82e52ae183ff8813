/*
 * Connects a MozillaBrowser to an HttpSecurityHandler. The constructor creates a
 * BadCertificateListener for this binder and registers it with the native web browser on the XPCOM
 * thread, waiting until that is done. The listener later reads the current handler and reloads
 * pages through this binder.
 */
package com.teamdev.jxbrowser.mozilla.ssl;

import com.teamdev.jxbrowser.mozilla.MozillaBrowser;
import com.teamdev.jxbrowser.security.HttpSecurityHandler;
import com.teamdev.jxbrowser1.mozilla.MozillaWebBrowser;
import com.teamdev.xpcom.Xpcom;

import java.util.concurrent.atomic.AtomicReference;

import org.mozilla.interfaces.nsIWebBrowser;

public class MozillaHttpSecurityBinder {
    /**
     * An AtomicReference lets setHandler swap the handler while the listener reads it from the
     * Swing thread.
     */
    private final AtomicReference<HttpSecurityHandler> handler;
    private final MozillaBrowser browser;

    public MozillaHttpSecurityBinder(MozillaBrowser browser, HttpSecurityHandler handler) {
        this.browser = browser;
        this.handler = new AtomicReference<HttpSecurityHandler>(handler);
        final nsIWebBrowser webBrowser =
                ((MozillaWebBrowser) browser.getPeer()).getWebBrowser();

        final BadCertificateListener badCertificateListener = new BadCertificateListener(this);

        Xpcom.invokeAndWait(new Runnable() {
            public void run() {
                webBrowser.addWebBrowserListener(badCertificateListener,
                        "{570f39d1-efd0-11d3-b093-00a024ffc08c}");

            }
        });
    }

    /**
     * Used by the listener to reload a page once its certificate is trusted.
     */
    final void navigate(String url) {
        browser.navigate(url);
    }

    public void setHandler(HttpSecurityHandler handler) {
        this.handler.set(handler);
    }

    public HttpSecurityHandler getHandler() {
        return handler.get();
    }
}
