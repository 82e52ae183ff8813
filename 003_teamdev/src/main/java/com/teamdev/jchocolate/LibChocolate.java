package com.teamdev.jchocolate;

import com.jniwrapper.Function;
import com.jniwrapper.Library;

/**
 * The native Cocoa glue library whose functions the jchocolate wrappers call.
 */
public final class LibChocolate {
    private static final Library library = new Library("chocolate");

    private LibChocolate() {
    }

    public static Function getFunction(String name) {
        return library.getFunction(name);
    }
}
