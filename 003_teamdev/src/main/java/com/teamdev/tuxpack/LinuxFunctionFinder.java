/*
 * Finds which of several loaded libraries exports a given function or variable by trying each
 * library in list order, and remembers the library where each function was first found. Lookups
 * that succeed through the cache skip the search; a name found nowhere raises the library's
 * not-found exception.
 */
package com.teamdev.tuxpack;

import com.jniwrapper.Function;
import com.jniwrapper.Library;
import com.jniwrapper.LibraryNotFoundException;
import com.jniwrapper.NoSuchFunctionException;
import com.jniwrapper.NoSuchVariableException;
import com.jniwrapper.Parameter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LinuxFunctionFinder {

  private final static Logger LOG = LoggerFactory.getLogger(LinuxFunctionFinder.class);

  /**
   * Maps a function name to the library where it was found, so later lookups go straight to that
   * library.
   */
  private final Map<String, Library> functionLibraries = new HashMap<String, Library>();
  private final Map<String, Library> variableLibraries = new HashMap<String, Library>();

  public Function findFunction(String name, List<Library> libraries) {
    // A cached name is resolved again from its remembered library, not searched for in the list
    // passed in.
    if (functionLibraries.containsKey(name)) {
      return functionLibraries.get(name).getFunction(name);
    }

    // Libraries are tried in list order, so when two export the same name the earlier one wins.
    for (Library library : libraries) {
      if (hasFunction(name, library)) {
        functionLibraries.put(name, library);
        LOG.debug("Function " + name + " is located in " + library.getName());
        return library.getFunction(name);
      }
    }
    // Reached only when no library in the list exports the name, including when the list is empty.
    throw new NoSuchFunctionException(name);
  }

  /**
   * A probe: a missing function and a library that cannot be loaded both count as not present, so
   * the search moves on to the next library.
   */
  private boolean hasFunction(String name, Library library) {
    try {
      library.getFunction(name);
      return true;
    } catch (NoSuchFunctionException e) {
      return false;
    } catch (LibraryNotFoundException e) {
      return false;
    }
  }

  /**
   * Reads the variable's value into the given parameter rather than returning it.
   */
  public void findVariable(String name, Parameter parameter, List<Library> libraries) {
    if (variableLibraries.containsKey(name)) {
      variableLibraries.get(name).getVariable(name, parameter);
      return;
    }

    for (Library library : libraries) {
      if (hasVariable(name, parameter, library)) {
        library.getVariable(name, parameter);
        return;
      }
    }
    throw new NoSuchVariableException(name);
  }

  /**
   * Like hasFunction, a missing variable or an unloadable library counts as not present; on
   * success the parameter already holds the value.
   */
  private boolean hasVariable(String name, Parameter parameter, Library library) {
    try {
      library.getVariable(name, parameter);
      return true;
    } catch (NoSuchVariableException e) {
      return false;
    } catch (LibraryNotFoundException e) {
      return false;
    }
  }
}
