/* Stand-in for the Internet Explorer control of the native-call library (com.jniwrapper.win32.ie): not the real library. A plain engine stand-in: no rendering, no scripts. */
package com.jniwrapper.win32.ie.event;

/** Supplies credentials when a server or proxy asks for them. */
public interface AuthenticationHandler {
    void onAuthenticate();

    String getUserName();

    String getPassword();
}
