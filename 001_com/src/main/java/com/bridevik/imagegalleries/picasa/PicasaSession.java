/*
 * Holds one Picasa web service client and records whether a password login succeeded and for which
 * user. The albums call checkAuthentification before they make remote calls.
 */
package com.bridevik.imagegalleries.picasa;

import com.bridevik.imagegalleries.AuthenticationException;
import com.google.gdata.client.photos.PicasawebService;

import org.apache.log4j.Logger;

/**
 * Picasa session.
 * Authenticates with specified name and password.
 */
class PicasaSession {

    private PicasawebService picasa;

    private boolean isAuthenticated;

    private String login;

    PicasaSession() {
        this.picasa = new PicasawebService("Bridevik-WebGalleries-1.0");
    }

    void authenticate(String login, String password) throws AuthenticationException {
        // Cleared first, so a failed login leaves the session unauthenticated; the previous login
        // name is kept.
        isAuthenticated = false;
        try {
            // Wrong credentials arrive as the library's own AuthenticationException and are
            // rethrown as this package's AuthenticationException. The login is stored only when
            // this call succeeds.
            picasa.setUserCredentials(login, password);
            this.login = login;
        } catch (com.google.gdata.util.AuthenticationException e) {
            throw new AuthenticationException(e);
        }
        isAuthenticated = true;
    }

    PicasawebService getPicasaService() {
        return picasa;
    }

    String getUserName() {
        return login;
    }

    boolean isAuthenticated() {
        return isAuthenticated;
    }

    void checkAuthentification(String errMsg, String logMsg, Logger logger) {
        if (!isAuthenticated()) {
            IllegalStateException e = new IllegalStateException(errMsg);
            logger.error(logMsg, e);
            throw e;
        }
    }

}
