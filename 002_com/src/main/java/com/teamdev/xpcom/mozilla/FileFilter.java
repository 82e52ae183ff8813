package com.teamdev.xpcom.mozilla;

import java.util.Set;

/**
 * This immutable class contains information about one of the
 * file filters supported by the file dialog box.
 *
 * @see FilePickerHelper
 */

public class FileFilter {

  private final String name;
  private final Set<String> extensions;

  /**
   * Creates <code>FileFilter</code> with the specified <i>name</i> and
   * set of extensions.
   *
   * @param name       name of the filter to be displayed in the drop-down file filter lists
   * @param extensions extensions of the filter
   */
  public FileFilter(String name, Set<String> extensions) {
    this.name = name;
    this.extensions = extensions;
  }

  /**
   * Returns name of the filter.
   *
   * @return the filter name
   */
  public String getName() {
    return name;
  }

  /**
   * Returns set of file extensions.
   *
   * @return the set of file extensions
   */
  public Set<String> getExtentions() {
    return extensions;
  }

  /**
   * Both fields are hashed, with null treated as 0, so the result agrees with equals. Equal
   * filters therefore collapse to one in a Set.
   */
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((extensions == null) ? 0 : extensions.hashCode());
    result = prime * result + ((name == null) ? 0 : name.hashCode());
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    // Exact class comparison means an instance of a subclass never equals a plain FileFilter.
    if (getClass() != obj.getClass()) {
      return false;
    }
    FileFilter other = (FileFilter) obj;
    if (extensions == null) {
      if (other.extensions != null) {
        return false;
      }
    } else if (!extensions.equals(other.extensions)) {
      return false;
    }
    if (name == null) {
      if (other.name != null) {
        return false;
      }
    } else if (!name.equals(other.name)) {
      return false;
    }
    return true;
  }
}
