package com.bridevik.imagegalleries.photobucket;

import com.bridevik.imagegalleries.AuthParams;
import com.bridevik.imagegalleries.WebAlbum;
import com.bridevik.imagegalleries.WebGallery;

/**
 * Photobucket entry point. No Photobucket client library is part of the program, so a gallery
 * never gets signed in and has no albums to browse.
 */
public class PhotobucketGallery implements WebGallery {
    private final AuthParams params;

    public PhotobucketGallery(AuthParams params) {
        this.params = params;
    }

    public WebAlbum getRootAlbum() {
        throw new IllegalStateException("Authentication is required to browse Photobucket albums.");
    }

    public boolean isAuthenticated() {
        return false;
    }

    public boolean supportsAutomaticAuthentication() {
        return false;
    }

    public void initCurrentThread() {
    }

    public String getLoginName() {
        return null;
    }
}
