/*
 * Exposes the name, value, domain and path of a java.net.HttpCookie for reading only. The
 * package-private getCookie hands the wrapped cookie back, so HttpCookieStorage can remove it from
 * its store.
 */
package com.teamdev.jxbrowser.cookie;

/**
 * One cookie of a browser's cookie storage.
 */
public class HttpCookie {
    private final java.net.HttpCookie cookie;

    HttpCookie(java.net.HttpCookie cookie) {
        this.cookie = cookie;
    }

    java.net.HttpCookie getCookie() {
        return cookie;
    }

    public String getName() {
        return cookie.getName();
    }

    public String getValue() {
        return cookie.getValue();
    }

    public String getDomain() {
        return cookie.getDomain();
    }

    public String getPath() {
        return cookie.getPath();
    }

    public String toString() {
        return cookie.toString();
    }
}
