package com.teamdev.jxbrowser.proxy;

/**
 * Proxy server credentials.
 *
 */
public class ProxyServerLogin {

    private final String userName;
    private final String password;

    /**
     * Creates an instance of ProxyServerLogin with given user name
     * and password.
     *
     * @param userName name that used for proxy server authorisation.
     * @param password password that used for proxy server authorisation.
     */
    public ProxyServerLogin(String userName, String password) {
        // Null is rejected for either value, so the getters never return null; an empty string is
        // still accepted.
        if ( userName == null) {
            throw new IllegalArgumentException("The userName parameter " +
            		"cannot be null.");
        }
        if ( password == null) {
            throw new IllegalArgumentException ("The password parameter " +
            		"cannot be null.");
        }
        // Reached only after both checks pass; when both are null the user name check fires first
        // and its message is thrown.
        this.userName = userName;
        this.password = password;
    }

    /**
     * Gets the user name specified for proxy server authorization
     * @return user name specified for proxy server authorization
     */
    public String getUserName() {
        return userName;
    }

    /**
     * Gets the password specified for proxy server authorization
     * @return password specified for proxy server authorization
     */
    public String getPassword() {
        return password;
    }
}
