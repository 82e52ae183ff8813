package com.elrorio.util;

/**
 * Argument checks of the SSH key readers: the same check as RuntimeFlags.
 */
public class Checks {

    public static void checkNotNull(Object value) {
        RuntimeFlags.checkNotNull(value);
    }
}
