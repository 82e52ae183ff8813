/*
 * Exposes a Flickr account through one FlickrSession built from the key and secret.
 * Authentication, login state and the user name are all delegated to that session. Sign-in is
 * manual: the caller takes an authentication URL from getAuthenticationUrl and then calls
 * completeAuthentication.
 */
package com.bridevik.imagegalleries.flickr;

import com.bridevik.imagegalleries.AccessPermission;
import com.bridevik.imagegalleries.AuthParams;
import com.bridevik.imagegalleries.AuthenticationException;
import com.bridevik.imagegalleries.ManualAuthenticationGallery;
import com.bridevik.imagegalleries.WebAlbum;

public class FlickrGallery implements ManualAuthenticationGallery {

    private FlickrSession flickrSession;

    public FlickrGallery(AuthParams params) {
        flickrSession = new FlickrSession(params.getKey(), params.getSecret());
    }

    public String getAuthenticationUrl() {
        // Defaults to read-and-write, because adding images or albums uploads to Flickr.
        return getAuthenticationUrl(AccessPermission.READ_AND_WRITE);
    }

    public String getAuthenticationUrl(AccessPermission accessPermission) {
        return flickrSession.getAuthenticationUrl(accessPermission);
    }

    public void completeAuthentication() throws AuthenticationException {
        flickrSession.completeAuthentication();
    }

    /**
     * Builds a new root album on each call, and its constructor checks that the session is
     * authenticated.
     */
    public WebAlbum getRootAlbum() {
        return new FlickrRootAlbum(flickrSession);
    }

    public boolean isAuthenticated() {
        return flickrSession.isAuthenticated();
    }

    public boolean supportsAutomaticAuthentication() {
        return false;
    }

    public void initCurrentThread() {
        RequestContextWrapper.initCurrentThread();
    }

    public String getLoginName() {
        // Reads the user name from the session's auth data, so it relies on that data being
        // present.
        return flickrSession.getAuth().getUser().getUsername();
    }
}
