package com.elrorio.util.pattern;

/**
 * Compiles wildcard patterns into PatternMatchers.
 */
public class PatternCompiler {

    public PatternMatcher compile(String pattern) {
        return new PatternMatcher(pattern);
    }
}
