/*
 * Base for the native library wrappers: it collects every shared object on the standard search
 * paths whose file name starts with one of the given names, then resolves functions and variables
 * across that whole list.
 */
package com.teamdev.tuxpack;

import com.jniwrapper.Function;
import com.jniwrapper.Library;
import com.jniwrapper.Parameter;

import java.util.ArrayList;
import java.util.List;

public class LinuxLibrary {
  /**
   * Filled once in the constructor; its order is the order of the names given, then the search
   * paths, then the directory listing.
   */
  private final List<Library> libraries = new ArrayList<Library>();
  private final LinuxFunctionFinder functionFinder = new LinuxFunctionFinder();

  public LinuxLibrary(String... names) {
    List<String> paths = new LinuxLibraryPath().getPaths();

    LinuxLibraryFinder libraryFinder = new LinuxLibraryFinder();
    for (String name : names) {
      // A name may add no libraries, or several when more than one matching file exists.
      libraries.addAll(libraryFinder.findLibraries(name, paths));
    }
  }

  public Function getFunction(String name) {
    return functionFinder.findFunction(name, libraries);
  }

  public void getVariable(String name, Parameter parameter) {
    functionFinder.findVariable(name, parameter, libraries);
  }
}
