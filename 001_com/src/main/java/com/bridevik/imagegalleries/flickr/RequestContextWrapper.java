/*
 * Keeps one process-wide copy of the Flickr Auth and the extras list in a static instance.
 * initCurrentThread copies both into the library's RequestContext for the calling thread. This
 * lets a thread other than the one that logged in make authenticated calls once that thread has
 * been initialised.
 */
package com.bridevik.imagegalleries.flickr;

import com.aetrion.flickr.RequestContext;
import com.aetrion.flickr.auth.Auth;

import java.util.ArrayList;
import java.util.List;

/**
 * Wrapper class for RequestContext.
 * Make RequestContext aware of other threads.
 *
 */
public class RequestContextWrapper extends RequestContext {

    private Auth auth;
    @SuppressWarnings("unchecked")
    private List extras;

    static RequestContextWrapper value = new RequestContextWrapper();

    public static RequestContext getRequestContext() {
        return value;
    }

    public Auth getAuth() {
        return auth;
    }

    public void setAuth(Auth auth) {
        this.auth = auth;
    }

    @SuppressWarnings("unchecked")
    public List getExtras() {
        // Creates an empty list on demand, even after setExtras(null), so callers never get null.
        if (extras == null) {
            extras = new ArrayList();
        }
        return extras;
    }

    @SuppressWarnings("unchecked")
    public void setExtras(List extras) {
        this.extras = extras;
    }

    public static void initCurrentThread() {
        RequestContext.getRequestContext().setAuth(value.auth);
        RequestContext.getRequestContext().setExtras(value.extras);
    }
}
