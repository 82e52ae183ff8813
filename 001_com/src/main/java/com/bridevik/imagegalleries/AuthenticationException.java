/*
 * Checked exception declared by the galleries' authentication methods, with or without a message
 * or cause.
 */
package com.bridevik.imagegalleries;

public class AuthenticationException extends Exception {

    public AuthenticationException(){
    }

    public AuthenticationException(Throwable e){
        super(e);
    }

    public AuthenticationException(String msg){
        super(msg);
    }
}
