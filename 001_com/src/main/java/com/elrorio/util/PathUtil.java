package com.elrorio.util;

import java.io.File;

/**
 * Path helpers.
 */
public class PathUtil {

    /**
     * The folder of file relative to base, with '/' separators: "" when the file lies directly in
     * base, null when it is not below base.
     */
    public static String getRelativeDir(File base, File file) {
        String basePath = base.getPath().replace('\\', '/');
        File parent = file.getParentFile();
        String dir = parent == null ? "" : parent.getPath().replace('\\', '/');
        while (basePath.length() > 1 && basePath.endsWith("/")) {
            basePath = basePath.substring(0, basePath.length() - 1);
        }
        if (dir.equals(basePath)) {
            return "";
        }
        String prefix = basePath.endsWith("/") ? basePath : basePath + "/";
        if (dir.startsWith(prefix)) {
            return dir.substring(prefix.length());
        }
        return null;
    }
}
