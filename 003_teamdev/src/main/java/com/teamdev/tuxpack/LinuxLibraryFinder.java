/*
 * Lists shared-object files in the given folders whose names match a library name, and wraps each
 * as a Library.
 */
package com.teamdev.tuxpack;

import com.jniwrapper.Library;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

public class LinuxLibraryFinder {

  public List<Library> findLibraries(final String name, List<String> paths) {
    List<Library> result = new ArrayList<Library>();
    for (String path : paths) {
      File dir = new File(path);
      String[] names = dir.list(new FilenameFilter() {
        public boolean accept(File dir, String fileName) {
          // A file matches when it starts with the name and contains ".so" anywhere; for example,
          // "libc" matches both "libc.so.6" and "libcrypt.so.1".
          return fileName.startsWith(name) && fileName.contains(".so");
        }
      });
      // File.list returns null when the path is not a directory or cannot be read, so missing
      // folders are skipped.
      if (names == null) {
        continue;
      }

      for (String libraryName : names) {
        File file = new File(path, libraryName);
        result.add(new Library(file.getAbsolutePath()));
      }
    }
    return result;
  }
}
