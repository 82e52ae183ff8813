/* Stand-in for the Internet Explorer control of the native-call library (com.jniwrapper.win32.ie): not the real library. A plain engine stand-in: no rendering, no scripts. */
package com.jniwrapper.win32.ie;

/** A browser control as its event handlers see it. */
public interface WebBrowser {
    String getLocationURL();

    String getContent();
}
