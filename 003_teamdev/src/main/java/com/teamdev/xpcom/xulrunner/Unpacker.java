/*
 * Unpacks the bundled XULRunner archive into a destination folder.
 */
package com.teamdev.xpcom.xulrunner;

import java.io.File;

interface Unpacker {
    void unpack(File destination);
}
