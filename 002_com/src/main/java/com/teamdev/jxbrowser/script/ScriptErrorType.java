package com.teamdev.jxbrowser.script;

/**
 * Defines the type of the script error.
 *
 */
public enum ScriptErrorType {
    /**
     * An error that doesn't belong to any of the error types specified.
     */
    ERROR,
    /**
     * A warning didn't prevent script from running.
     */
    WARNING,
    /**
     * Exception that prevent running the script.
     */
    EXCEPTION,
    /**
     * Strict error.
     */
    STRICT_ERROR;
}
