/* Stand-in for the Internet Explorer control of the native-call library (com.jniwrapper.win32.ie): not the real library. A plain engine stand-in: no rendering, no scripts. */
package com.jniwrapper.win32.ie.event;

import com.jniwrapper.win32.ie.WebBrowser;

/** Navigation events of a browser control, called on the control's event thread. */
public interface NavigationEventListener {
    void beforeNavigate(WebBrowser browser, String url);

    void navigationCompleted(WebBrowser browser, String url);

    void entireDocumentCompleted(WebBrowser browser, String url);

    void titleChanged(WebBrowser browser, String title);

    void statusTextChanged(WebBrowser browser, String text);

    void progressChanged(WebBrowser browser, int progress, int progressMax);

    void commandStateChanged(WebBrowser browser, boolean canGoBack, boolean canGoForward);
}
