package com.elrorio.ftcl;

/**
 * Runs the command lines typed at a console client.
 */
public interface CommandHandler {

    /** The prompt shown before each command line. */
    String getCommandName();

    /** Runs one command line and prints its result or error. */
    void dispatch(String commandLine);
}
