/*
 * Carries a failed server-to-server copy to FxpListener.fxpFailed. It holds the source session as
 * the event source, plus the target session, the file name and the exception reported.
 */
package com.elrorio.inet.ftp;

import java.util.EventObject;

/**
 * Sent by Fxp when the server-to-server transfer of a file fails.
 */
public class FxpFailedEvent extends EventObject {
    private final Ftp target;
    private final String filename;
    private final Exception exception;

    /**
     * EventObject rejects a null source, so the source must be non-null; the other three arguments
     * are stored unchecked.
     */
    public FxpFailedEvent(Ftp source, Ftp target, String filename, Exception exception) {
        super(source);
        this.target = target;
        this.filename = filename;
        this.exception = exception;
    }

    public Ftp getTarget() {
        return target;
    }

    public String getFilename() {
        return filename;
    }

    public Exception getException() {
        return exception;
    }
}
