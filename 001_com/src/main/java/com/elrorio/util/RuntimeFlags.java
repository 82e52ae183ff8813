package com.elrorio.util;

/**
 * Argument checks of the library.
 */
public class RuntimeFlags {

    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }

    /** Same as checkNotNull. */
    public static <T> T check(T value) {
        return checkNotNull(value);
    }

    public static void requireAtLeast(long value, long minimum, String message) {
        if (value < minimum) {
            throw new IllegalArgumentException(message);
        }
    }

    /** Throws IllegalArgumentException when value is not above minimum. */
    public static void requireAbove(long value, long minimum, String message) {
        if (value <= minimum) {
            throw new IllegalArgumentException(message);
        }
    }
}
