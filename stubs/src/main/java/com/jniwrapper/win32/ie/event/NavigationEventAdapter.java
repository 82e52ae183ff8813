/* Stand-in for the Internet Explorer control of the native-call library (com.jniwrapper.win32.ie): not the real library. A plain engine stand-in: no rendering, no scripts. */
package com.jniwrapper.win32.ie.event;

import com.jniwrapper.win32.ie.WebBrowser;

/** Empty implementation of NavigationEventListener. */
public abstract class NavigationEventAdapter implements NavigationEventListener {
    public void beforeNavigate(WebBrowser browser, String url) {
    }

    public void navigationCompleted(WebBrowser browser, String url) {
    }

    public void entireDocumentCompleted(WebBrowser browser, String url) {
    }

    public void titleChanged(WebBrowser browser, String title) {
    }

    public void statusTextChanged(WebBrowser browser, String text) {
    }

    public void progressChanged(WebBrowser browser, int progress, int progressMax) {
    }

    public void commandStateChanged(WebBrowser browser, boolean canGoBack, boolean canGoForward) {
    }
}
