package com.elrorio.util.cli.options;

/**
 * Thrown when the command-line arguments do not fit the options accepted.
 */
public class ArgumentException extends Exception {

    public ArgumentException(String message) {
        super(message);
    }
}
