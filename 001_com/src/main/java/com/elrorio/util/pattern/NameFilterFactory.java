package com.elrorio.util.pattern;

/**
 * Makes NameFilters from pattern text.
 */
public abstract class NameFilterFactory {

    public abstract NameFilter create(String pattern);
}
