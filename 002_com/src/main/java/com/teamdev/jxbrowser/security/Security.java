package com.teamdev.jxbrowser.security;

/**
 * This class allows you to handle HTTP connection security problems.
 *
 */
public interface Security {
    /**
     * Sets the security handler for a given WebBrowser object.
     *
     * @param handler {@link HttpSecurityHandler} describes an action for an error.
     */
    void setHttpSecurityHandler(HttpSecurityHandler handler);

    /**
     * Gets the security handler for a given WebBrowser object.
     *
     * @return {@link HttpSecurityHandler} describes an action for an error.
     */
    HttpSecurityHandler getHttpSecurityHandler();
}
