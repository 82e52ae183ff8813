/*
 * Provides a compression that leaves data unchanged, giving a no-op algorithm with the same
 * interface as real compression.
 */
package com.elrorio.inet.ssh.transport.compression;

public final class NullCompression extends Compression {
    public static final String ALGORITHM;

    public NullCompression() {
        super(ALGORITHM);
    }

    @Override
    public byte[] update(byte[] block) {
        // Returns the caller's own array, not a copy, so changes to either side are visible to the
        // other.
        return block;
    }

    @Override
    public byte[] update(byte[] block, int offset, int len) {
        // Copies only the requested range into a new array; for example offset 2 and len 3 return
        // bytes 2 to 4 of the input.
        byte[] b = new byte[len];
        System.arraycopy(block, offset, b, 0, b.length);
        return b;
    }

    // Decodes the obfuscated algorithm name.
    static {
        // The algorithm name is built by XORing each character with a key chosen by its position
        // modulo 5, then interning the result.
        char[] chars = "".toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 44;
                    break;
                case 1:
                    key = 78;
                    break;
                case 2:
                    key = 122;
                    break;
                case 3:
                    key = 39;
                    break;
                default:
                    key = 50;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        ALGORITHM = new String(chars).intern();
    }
}
