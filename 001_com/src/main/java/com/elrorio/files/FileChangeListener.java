package com.elrorio.files;

import java.util.EventListener;

/**
 * Told of each file LineConverter writes.
 */
public interface FileChangeListener extends EventListener {

    void fileChanged(FileEvent event);
}
