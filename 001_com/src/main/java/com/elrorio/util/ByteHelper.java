package com.elrorio.util;

/**
 * Writes numbers into byte arrays.
 */
public abstract class ByteHelper {

    /** Writes the four bytes of value into bytes from offset. */
    public abstract void writeInt(int value, byte[] bytes, int offset);
}
