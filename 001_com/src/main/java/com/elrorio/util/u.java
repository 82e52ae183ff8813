package com.elrorio.util;

/**
 * Argument checks used by the MLS entry code.
 */
public class u {

    /** Throws NullPointerException when value is null. */
    public static void a(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

    /** Throws IllegalArgumentException when value is below minimum. */
    public static void a(long value, long minimum, String message) {
        if (value < minimum) {
            throw new IllegalArgumentException(message);
        }
    }

    /** Throws IllegalArgumentException when value is not above minimum. */
    public static void b(long value, long minimum, String message) {
        if (value <= minimum) {
            throw new IllegalArgumentException(message);
        }
    }
}
