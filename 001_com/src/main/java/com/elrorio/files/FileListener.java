package com.elrorio.files;

import java.util.EventListener;

/**
 * Told of the copies, deletions and moves FileUtils2 makes.
 */
public interface FileListener extends EventListener {

    void fileCopied(CopyEvent event);

    void fileDeleted(DeleteEvent event);

    void fileMoved(MoveEvent event);
}
