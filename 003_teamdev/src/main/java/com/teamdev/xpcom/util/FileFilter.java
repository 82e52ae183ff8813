/*
 * Holds a filter title and extension set; FileChooser joins the extensions, each followed by " ;",
 * into one picker pattern. Equality and hashing use both fields, and either field may be null.
 */
package com.teamdev.xpcom.util;

import java.util.Set;

/**
 * This class is a wrapper for filter, that is using in {@link FileChooser} class.
 */
public class FileFilter {

    private final String title;
    private final Set<String> extensions;

    public FileFilter(String title, Set<String> extensions) {
        this.title = title;
        this.extensions = extensions;
    }

    public String getTitle() {
        return title;
    }

    public Set<String> getExtensions() {
        return extensions;
    }

    @Override
    public int hashCode() {
        // The hash is 31*(31 + h(extensions)) + h(title), with 0 for a null field, so equal
        // filters hash alike in a Set.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((extensions == null) ? 0 : extensions.hashCode());
        result = prime * result + ((title == null) ? 0 : title.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        // Comparing classes rather than using instanceof keeps subclass instances unequal to a
        // plain filter.
        if (getClass() != obj.getClass()) return false;
        FileFilter other = (FileFilter) obj;
        if (extensions == null) {
            if (other.extensions != null) return false;
        } else if (!extensions.equals(other.extensions)) return false;
        if (title == null) {
            if (other.title != null) return false;
        } else if (!title.equals(other.title)) return false;
        return true;
    }

}
