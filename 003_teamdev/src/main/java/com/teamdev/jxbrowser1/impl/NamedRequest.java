/*
 * Minimal nsIRequest that carries only a URL as its name. Every control method is a no-op and
 * every getter returns zero, null or false.
 */
package com.teamdev.jxbrowser1.impl;

import org.mozilla.interfaces.nsILoadGroup;
import org.mozilla.interfaces.nsIRequest;
import org.mozilla.interfaces.nsISupports;
import org.mozilla.xpcom.Mozilla;

class NamedRequest implements nsIRequest {
    private final String url;

    public NamedRequest(String url) {
        this.url = url;
    }

    public void cancel(long l) {

    }

    public long getLoadFlags() {
        return 0;
    }

    public nsILoadGroup getLoadGroup() {
        return null;
    }

    /**
     * The only meaningful value: the URL passed to the constructor.
     */
    public String getName() {
        return url;
    }

    public long getStatus() {
        return 0;
    }

    public boolean isPending() {
        return false;
    }

    public void resume() {
    }

    public void setLoadFlags(long l) {
    }

    public void setLoadGroup(nsILoadGroup nsiLoadGroup) {
    }

    public void suspend() {
    }

    /**
     * Delegates interface lookup to the Mozilla bridge for this Java object.
     */
    public nsISupports queryInterface(String uuid) {
        return Mozilla.queryInterface(this, uuid);
    }
}
