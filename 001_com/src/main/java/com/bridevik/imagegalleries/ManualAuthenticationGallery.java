/*
 * A gallery whose sign-in goes through a URL obtained from it and is then finished by
 * completeAuthentication.
 */
package com.bridevik.imagegalleries;

public interface ManualAuthenticationGallery extends WebGallery{

    String getAuthenticationUrl(AccessPermission accessPermission);

    String getAuthenticationUrl();

    void completeAuthentication() throws AuthenticationException;
}
