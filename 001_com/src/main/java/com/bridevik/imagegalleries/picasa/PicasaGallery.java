/*
 * Exposes a Picasa account as a gallery that logs in directly with a login and password. It hands
 * the login state and the user name to a single PicasaSession.
 */
package com.bridevik.imagegalleries.picasa;

import com.bridevik.imagegalleries.AuthenticationException;
import com.bridevik.imagegalleries.AutomaticAuthenticationGallery;
import com.bridevik.imagegalleries.WebAlbum;

/**
 * {@link WebGallery} implementation for Picassa.
 * 
 */
public class PicasaGallery implements AutomaticAuthenticationGallery {

    /** PicassaWeb session object */
    private PicasaSession picasaSession;

    public PicasaGallery() {
        this.picasaSession = new PicasaSession();
    }


    public void authenticate(String login, String password) throws AuthenticationException {
        picasaSession.authenticate(login, password);
    }

    /**
     * Builds a new root album on every call. It throws IllegalStateException while the session is
     * not yet authenticated.
     */
    public WebAlbum getRootAlbum() {
        return new PicasaRootAlbum(picasaSession);
    }

    public boolean isAuthenticated() {
        return picasaSession.isAuthenticated();
    }

    public boolean supportsAutomaticAuthentication() {
        return true;
    }

    public void initCurrentThread() {
        // not necessary for picasa
    }

    /**
     * Returns null until authenticate has succeeded at least once.
     */
    public String getLoginName() {
        return picasaSession.getUserName();
    }

}
