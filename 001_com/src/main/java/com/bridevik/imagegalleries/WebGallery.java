/*
 * Entry point to one gallery account: its root album, login state, sign-in style and user name.
 */
package com.bridevik.imagegalleries;

public interface WebGallery {

    WebAlbum getRootAlbum();

    boolean isAuthenticated();

    boolean supportsAutomaticAuthentication();

    void initCurrentThread();

    String getLoginName();
}
