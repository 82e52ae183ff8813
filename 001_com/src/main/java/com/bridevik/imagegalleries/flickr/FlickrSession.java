/*
 * Wraps a Flickr client and runs its browser-based token login: getAuthenticationUrl fetches a
 * frob and builds the login URL, and once the user has approved, completeAuthentication trades
 * that frob for an Auth token. The token and a full list of photo extras are stored in the shared
 * RequestContextWrapper and then copied into the calling thread's library context. isAuthenticated
 * checks the token with the service again on every call, and checkAuthentification turns a failed
 * check into a logged IllegalStateException.
 */
package com.bridevik.imagegalleries.flickr;

import com.aetrion.flickr.Flickr;
import com.aetrion.flickr.FlickrException;
import com.aetrion.flickr.REST;
import com.aetrion.flickr.auth.Auth;
import com.aetrion.flickr.auth.Permission;
import com.aetrion.flickr.photos.Extras;
import com.bridevik.imagegalleries.AccessPermission;
import com.bridevik.imagegalleries.AuthenticationException;

import java.net.URL;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;

/**
 * Flickr session.
 * Contains user credentials and appropriate Flickr objects.
 * Performs authentication, contains info on current user and its session.
 *
 */
class FlickrSession {

    private Flickr flickrService;
    private Auth auth;
    private String secret;
    /**
     * Set by getAuthenticationUrl and read by completeAuthentication, so the two must be called in
     * that order on the same session.
     */
    private String frob;


    FlickrSession(String key, String secret) {
        try {
            this.secret = secret;
            flickrService = new Flickr(key, secret, new REST());
            Flickr.debugStream = false;
        } catch (ParserConfigurationException e) {
            Logger.getLogger(FlickrGallery.class).warn("Cannot initialize flickr service", e);
        }
    }

    Flickr getFlickrService() {
        return flickrService;
    }

    Auth getAuth() {
        return auth;
    }

    String getSecret() {
        return secret;
    }

    /**
     * Each call requests a new frob and replaces any earlier one. Any failure is logged and
     * rethrown as an unchecked FlickrCommunicationException.
     */
    String getAuthenticationUrl(AccessPermission accessPermission) {
        try {
            frob = flickrService.getAuthInterface().getFrob();
            URL authUrl = flickrService.getAuthInterface().buildAuthenticationUrl(
                    convert(accessPermission), frob);
            return authUrl.toExternalForm();
        } catch (Exception e) {
            FlickrCommunicationException fce = new FlickrCommunicationException(e);
            Logger.getLogger(FlickrGallery.class).error("Cannot get URL for authentication", fce);
            throw fce;
        }
    }

    /**
     * Maps READ_ONLY to Permission.READ and READ_AND_WRITE to Permission.WRITE. Any other constant
     * reaches the AssertionError.
     */
    private Permission convert(AccessPermission accessPermission) {
        switch (accessPermission) {
            case READ_ONLY:
                return Permission.READ;
            case READ_AND_WRITE:
                return Permission.WRITE;
        }
        throw new AssertionError("Unexpected enum value");
    }

    void completeAuthentication() throws AuthenticationException {
        try {
            auth = flickrService.getAuthInterface().getToken(frob);

            // The token goes into the shared wrapper first, so that initCurrentThread can copy it
            // into this thread and into later threads.
            RequestContextWrapper.getRequestContext().setAuth(auth);
            List<Extras> extras = new LinkedList<Extras>();
            extras.addAll(Extras.ALL_EXTRAS);
            RequestContextWrapper.getRequestContext().setExtras(extras);
            RequestContextWrapper.initCurrentThread();
        } catch (Exception e) {
            throw new AuthenticationException(e);
        }
    }

    boolean isAuthenticated() {
        if (auth == null) {
            return false;
        }
        try {
            // Replaces auth with the service's answer. A FlickrException, such as a rejected
            // token, means the session is not authenticated. Any other error is logged and thrown
            // as a FlickrCommunicationException.
            auth = flickrService.getAuthInterface().checkToken(auth.getToken());
            return true;
        } catch (FlickrException e) {
            return false;
        } catch (Exception e) {
            FlickrCommunicationException fce = new FlickrCommunicationException(e);
            Logger.getLogger(FlickrGallery.class).error("Cannot perform authentication checking", fce);
            throw fce;
        }
    }

    void checkAuthentification(String errMsg, String logMsg, Logger logger) {
        if (!isAuthenticated()) {
            IllegalStateException e = new IllegalStateException(errMsg);
            logger.error(logMsg, e);
            throw e;
        }
    }
}
