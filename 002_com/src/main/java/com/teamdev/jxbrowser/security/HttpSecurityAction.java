package com.teamdev.jxbrowser.security;

/**
 * The list of possible actions the application can take when communicating with secure
 * server. Used with the handling of the HTTP security issues. Used by the implementation of
 * {@link HttpSecurityHandler} class.
 *
 */
public enum HttpSecurityAction {
    /**
     * Default security action. Defines that the application should use default behavior for
     * processing of the security problems.
     */
    DEFAULT,

    /**
     * Stops application processing when HTTP security problem is discovered. With this action the
     * the security error notification is displayed.
     */
    ABORT,

    /**
     * Our application doesn't stop processing when there is HTTP encryption problem.
     */
    CONTINUE
}
