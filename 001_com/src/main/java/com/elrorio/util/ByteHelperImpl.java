package com.elrorio.util;

/**
 * ByteHelper writing little-endian (lowest byte first), the order of the MD5 digest words.
 */
public class ByteHelperImpl extends ByteHelper {

    public void writeInt(int value, byte[] bytes, int offset) {
        bytes[offset] = (byte) value;
        bytes[offset + 1] = (byte) (value >>> 8);
        bytes[offset + 2] = (byte) (value >>> 16);
        bytes[offset + 3] = (byte) (value >>> 24);
    }
}
