package com.teamdev.jxbrowser.script;

import java.util.EventObject;

/**
 * This class is used to notify developer about errors that happened inside webpage.
 *
 */
public final class ScriptErrorEvent extends EventObject {

    /**
     * All fields are final and set once, so an event cannot change after it is created.
     */
    private final int lineNumber;
    private final String message;
    private final String sourceFile;
    private final ScriptErrorType type;

    /**
     * Creates the new ScriptErrorEvent instance.
     * @param watcher the watcher that is the source of the event.
     * @param sourceFile the source file where error occured.
     * @param lineNumber the number of the source file line where error occured.
     * @param message the error message
     * @param type the type of the error
     */
    public ScriptErrorEvent(ScriptErrorWatcher watcher,
                            String sourceFile,
                            int lineNumber,
                            String message,
                            ScriptErrorType type) {
        // EventObject rejects a null source with IllegalArgumentException, so the watcher must not
        // be null.
        super(watcher);
        // The remaining values are stored unchecked; sourceFile, message and type may be null and
        // lineNumber may be any int.
        this.sourceFile = sourceFile;
        this.lineNumber = lineNumber;
        this.message = message;
        this.type = type;
    }

    /**
     * Returns the source file where error occured.
     *
     * @return the source file where error occured.
     */
    public final String getSourceFile() {
        return sourceFile;
    }

    /**
     * Returns the number of the source file line where error occured.
     *
     * @return the number of the source file line where error occured.
     */
    public final int getLineNumber() {
        return lineNumber;
    }

    /**
     * Returns the error message.
     *
     * @return the error message.
     */
    public final String getMessage() {
        return message;
    }

    /**
     * Returns the type of the error.
     *
     * @return the type of the error.
     */
    public final ScriptErrorType getType() {
        return type;
    }
}
