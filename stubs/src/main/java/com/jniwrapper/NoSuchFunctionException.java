/* Stand-in for the native-call library com.jniwrapper: not the real library. Only the members the project calls; no native code behind it. */
package com.jniwrapper;

public class NoSuchFunctionException extends RuntimeException {
    public NoSuchFunctionException() {
    }

    public NoSuchFunctionException(String message) {
        super(message);
    }
}
