package com.teamdev.xpcom.impl;

/**
 * The class which is used to run XPCOM run loop and stop XPCOM run loop. Based on the platform,
 * actual implementation could be different.
 *
 * @see org.mozilla.interfaces.nsIAppShell
 */
public interface MessageLoop {
    /**
     * Runs XPCOM message loop.
     *
     * @see com.teamdev.xpcom.Xpcom
     */
    void run();

    /**
     * Stops XPCOM message loop.
     *
     * @see com.teamdev.xpcom.Xpcom
     */
    void stop();

}
