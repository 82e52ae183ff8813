package com.elrorio.files;

import java.io.File;
import java.util.EventObject;

/**
 * Sent by LineConverter after it converted a source file into a target file.
 */
public class FileEvent extends EventObject {
    private final File sourceFile;
    private final File targetFile;

    public FileEvent(LineConverter converter, File sourceFile, File targetFile) {
        super(converter);
        this.sourceFile = sourceFile;
        this.targetFile = targetFile;
    }

    public File getSourceFile() {
        return sourceFile;
    }

    public File getTargetFile() {
        return targetFile;
    }
}
