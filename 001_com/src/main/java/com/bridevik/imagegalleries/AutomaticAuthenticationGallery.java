/*
 * A gallery that signs in directly from a login and password.
 */
package com.bridevik.imagegalleries;

public interface AutomaticAuthenticationGallery extends WebGallery{
    void authenticate(String login, String password) throws AuthenticationException;
}
