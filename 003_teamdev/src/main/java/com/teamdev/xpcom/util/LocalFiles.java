package com.teamdev.xpcom.util;

import java.io.File;

import org.mozilla.interfaces.nsILocalFile;
import org.mozilla.xpcom.Mozilla;

public class LocalFiles {

    /**
     * Converts java.io.File to nsILocalFile
     *
     * @param file java File instance
     * @return instance of nsILocalFile
     */
    public static nsILocalFile toNsLocalFile(File file) {
        // Relative paths are resolved against the working directory first, and links are followed.
        return Mozilla.getInstance().newLocalFile(file.getAbsolutePath(), true);
    }

    /**
     * Converts nsILocalFile to java.io.File
     *
     * @param file nsILocalFile instance
     * @return instance of java.io.File
     */
    public static File toFile(nsILocalFile file) {
        // The native path is used unchanged.
        return new File(file.getPath());
    }
}
