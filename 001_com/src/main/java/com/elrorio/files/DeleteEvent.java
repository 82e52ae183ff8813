package com.elrorio.files;

import java.util.EventObject;

/**
 * Sent by FileUtils2 after a file was deleted.
 */
public class DeleteEvent extends EventObject {
    private final String path;

    public DeleteEvent(FileUtils2 utils, String path) {
        super(utils);
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
