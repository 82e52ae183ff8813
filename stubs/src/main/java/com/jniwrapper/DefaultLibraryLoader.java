/* Stand-in for the native-call library com.jniwrapper: not the real library. Only the members the project calls; no native code behind it. */
package com.jniwrapper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Finds native library files on a list of folders. */
public class DefaultLibraryLoader {
    private static final DefaultLibraryLoader INSTANCE = new DefaultLibraryLoader();
    private final List<File> paths = new ArrayList<File>();

    public static DefaultLibraryLoader getInstance() {
        return INSTANCE;
    }

    public synchronized void addPath(String path) {
        paths.add(new File(path));
    }

    /** The file of the named library in one of the folders, or null. */
    public synchronized File findLibrary(String name) {
        String mapped = System.mapLibraryName(name);
        for (File dir : paths) {
            for (String n : new String[] {name, mapped}) {
                File f = new File(dir, n);
                if (f.isFile()) return f;
            }
        }
        return null;
    }
}
