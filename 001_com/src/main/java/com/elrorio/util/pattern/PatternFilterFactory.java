package com.elrorio.util.pattern;

/**
 * Makes NameFilters that select the names matching a wildcard pattern.
 */
public class PatternFilterFactory extends NameFilterFactory {

    public NameFilter create(String pattern) {
        final PatternMatcher matcher = new PatternCompilerFactory().create().compile(pattern);
        return new NameFilter() {
            public boolean accept(String name) {
                return matcher.matches(name);
            }
        };
    }
}
