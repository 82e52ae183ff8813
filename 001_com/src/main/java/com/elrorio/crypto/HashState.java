/*
 * Holds the four chaining words of the hash and updates them one 64-byte block at a time.
 * HashBuffer feeds it full blocks through processBlock, and the words are read back with getWord0
 * to getWord3 after the final block.
 */
package com.elrorio.crypto;

/**
 * The four 32-bit chaining words of the MD5 hash, and its block function (RFC 1321).
 */
public class HashState {
    private static final int[] SHIFT = {
        7, 12, 17, 22, 7, 12, 17, 22, 7, 12, 17, 22, 7, 12, 17, 22,
        5, 9, 14, 20, 5, 9, 14, 20, 5, 9, 14, 20, 5, 9, 14, 20,
        4, 11, 16, 23, 4, 11, 16, 23, 4, 11, 16, 23, 4, 11, 16, 23,
        6, 10, 15, 21, 6, 10, 15, 21, 6, 10, 15, 21, 6, 10, 15, 21};
    private static final int[] K = new int[64];

    static {
        for (int i = 0; i < 64; i++) {
            // floor(|sin(i+1)| * 2^32) exceeds int range for some i, so it goes through long and
            // the cast to int keeps the low 32 bits: for i = 0 it is 3614090360, stored as
            // -680876936.
            K[i] = (int) (long) Math.floor(Math.abs(Math.sin(i + 1)) * 4294967296.0);
        }
    }

    private int a;
    private int b;
    private int c;
    private int d;

    public HashState() {
        reset();
    }

    public void reset() {
        a = 0x67452301;
        b = 0xefcdab89;
        c = 0x98badcfe;
        d = 0x10325476;
    }

    public int getWord0() {
        return a;
    }

    public int getWord1() {
        return b;
    }

    public int getWord2() {
        return c;
    }

    public int getWord3() {
        return d;
    }

    /** Mixes one 64-byte block, starting at offset, into the words. */
    void processBlock(byte[] block, int offset) {
        int[] x = new int[16];
        for (int i = 0; i < 16; i++) {
            int p = offset + i * 4;
            // Words are assembled little-endian: bytes 01 02 03 04 give 0x04030201.
            x[i] = (block[p] & 0xff) | (block[p + 1] & 0xff) << 8 | (block[p + 2] & 0xff) << 16 | (block[p + 3] & 0xff) << 24;
        }
        int aa = a, bb = b, cc = c, dd = d;
        for (int i = 0; i < 64; i++) {
            int f;
            int g;
            if (i < 16) {
                f = (bb & cc) | (~bb & dd);
                g = i;
            } else if (i < 32) {
                f = (dd & bb) | (~dd & cc);
                // Each 16-step round reads the message words in its own order: step 17 uses
                // (5*17+1)%16 = 6, and step 33 uses (3*33+5)%16 = 8.
                g = (5 * i + 1) % 16;
            } else if (i < 48) {
                f = bb ^ cc ^ dd;
                g = (3 * i + 5) % 16;
            } else {
                f = cc ^ (bb | ~dd);
                g = (7 * i) % 16;
            }
            int temp = dd;
            dd = cc;
            cc = bb;
            bb = bb + Integer.rotateLeft(aa + f + K[i] + x[g], SHIFT[i]);
            aa = temp;
        }
        // Int addition wraps, which gives the required addition modulo 2^32.
        a += aa;
        b += bb;
        c += cc;
        d += dd;
    }

    @Override
    public String toString() {
        return Integer.toHexString(a) + ' ' + Integer.toHexString(b) + ' ' + Integer.toHexString(c) + ' ' + Integer.toHexString(d);
    }
}
