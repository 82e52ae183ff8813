/*
 * Carries the source and target path of a finished move, with the FileUtils2 instance that made it
 * as the event source for listeners.
 */
package com.elrorio.files;

import java.util.EventObject;

/**
 * Sent by FileUtils2 after a file was moved.
 */
public class MoveEvent extends EventObject {
    private final String source;
    private final String target;

    public MoveEvent(FileUtils2 utils, String source, String target) {
        super(utils);
        this.source = source;
        this.target = target;
    }

    public String getSourcePath() {
        return source;
    }

    public String getTargetPath() {
        return target;
    }
}
