package com.elrorio.ftcl;

/**
 * A console command that cannot run as typed (missing argument, unknown command, bad value); the
 * message is shown to the user.
 */
public class ClientException extends Exception {

    public ClientException(String message) {
        super(message);
    }
}
