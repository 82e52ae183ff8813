package com.elrorio.crypto;

/**
 * Collects input into 64-byte blocks for the hash state and adds the final padding and length.
 */
public class HashBuffer {
    private final HashState state;
    private final byte[] block = new byte[64];
    private int count = 0;
    private long length = 0;

    public HashBuffer(HashState state) {
        this.state = state;
    }

    public void reset() {
        count = 0;
        length = 0;
    }

    public void update(byte value) {
        block[count++] = value;
        length++;
        if (count == 64) {
            state.processBlock(block, 0);
            count = 0;
        }
    }

    public void update(byte[] bytes, int offset, int len) {
        for (int i = 0; i < len; i++) {
            update(bytes[offset + i]);
        }
    }

    /** Pads the input (0x80, zeros, bit length little-endian) and mixes the last block(s). */
    public void finish() {
        long bits = length * 8;
        update((byte) 0x80);
        while (count != 56) {
            update((byte) 0);
        }
        for (int i = 0; i < 8; i++) {
            update((byte) (bits >>> (8 * i)));
        }
    }

    @Override
    public String toString() {
        return count + "/" + length;
    }
}
