/*
 * Builds the list of folders searched for shared libraries: three common ones, then five chosen by
 * whether the platform is 32- or 64-bit.
 */
package com.teamdev.tuxpack;

import com.jniwrapper.PlatformContext;

import java.util.ArrayList;
import java.util.List;

public class LinuxLibraryPath {

  private final List<String> paths = new ArrayList<String>();

  public LinuxLibraryPath() {
    paths.add("/lib");
    paths.add("/usr/lib");
    paths.add("/usr/local/lib");
    // The 32-bit branch adds the lib32 and i386 folders; the other branch adds the lib64 and
    // x86_64 folders.
    if (PlatformContext.isX32()) {
      paths.add("/lib32");
      paths.add("/usr/lib32");
      paths.add("/usr/local/lib32");
      paths.add("/usr/lib32/i386-linux-gnu");
      paths.add("/usr/lib/i386-linux-gnu");
    } else {
      paths.add("/lib64");
      paths.add("/usr/lib64");
      paths.add("/usr/local/lib64");
      paths.add("/usr/lib64/x86_64-linux-gnu");
      paths.add("/usr/lib/x86_64-linux-gnu");
    }
  }

  public List<String> getPaths() {
    // Returns a copy, so callers cannot change the stored list.
    return new ArrayList<String>(paths);
  }
}
