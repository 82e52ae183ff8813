package com.elrorio.util.pattern;

/**
 * Gives the wildcard pattern compiler.
 */
public class PatternCompilerFactory {

    public PatternCompiler create() {
        return new PatternCompiler();
    }
}
