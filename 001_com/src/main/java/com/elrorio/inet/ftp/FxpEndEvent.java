package com.elrorio.inet.ftp;

import java.util.EventObject;

/**
 * Sent by Fxp when the server-to-server transfer of a file ends.
 */
public class FxpEndEvent extends EventObject {
    private final Ftp target;
    private final String filename;

    public FxpEndEvent(Ftp source, Ftp target, String filename) {
        super(source);
        this.target = target;
        this.filename = filename;
    }

    public Ftp getTarget() {
        return target;
    }

    public String getFilename() {
        return filename;
    }
}
