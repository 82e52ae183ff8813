package com.elrorio.util.pattern;

/**
 * Selects names (of files).
 */
public abstract class NameFilter {

    public abstract boolean accept(String name);
}
