/*
 * Wraps a millisecond count in an immutable value built through of, whose text form adds the unit,
 * so 250 prints as "250 ms".
 */
package com.elrorio.util;

/**
 * A length of time in milliseconds.
 */
public final class TimeInterval {
    public final long value;

    private TimeInterval(long value) {
        this.value = value;
    }

    public static TimeInterval of(long milliseconds) {
        return new TimeInterval(milliseconds);
    }

    @Override
    public String toString() {
        return value + " ms";
    }
}
