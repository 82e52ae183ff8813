package com.teamdev.jxbrowser1.printing;

/**
 * The engine's printing could not be set up.
 */
public class PrintEngineInitException extends RuntimeException {
    public PrintEngineInitException(Throwable cause) {
        super(cause);
    }
}
