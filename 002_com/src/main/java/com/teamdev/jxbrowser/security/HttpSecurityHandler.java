package com.teamdev.jxbrowser.security;

import java.util.Set;

/**
 * Used to to handle HTTP security problems. To handle  a set of secure communication problems
 * you have to implement this interface.
 *
 * @see Security
 */
public interface HttpSecurityHandler {
    /**
     * After implementing of this interface you may modify default application behavior
     * for outgoing or incoming network connections. This method is invoked
     * each time a HTTP security problem appears during network requests processing.
     * See {@link SecurityProblem} to get a complete list of problem types.
     * To handle a set of security problems the following method onSecurityProblem()
     * should be implemented.
     *
     * @param problems list of HTTP security problems.
     * @return {@link HttpSecurityAction} predefined actions the application can take when a
     * secure communication problem happens.
     */
    HttpSecurityAction onSecurityProblem(Set<SecurityProblem> problems);
}
