package com.elrorio.crypto;

/**
 * A message digest fed in pieces.
 */
public interface Digest {

    int getDigestLength();

    void reset();

    void update(byte value);

    void update(byte[] bytes);

    void update(byte[] bytes, int offset, int length);

    /** Completes the digest, returns it and resets. */
    byte[] finish();

    byte[] digest(byte[] bytes);

    byte[] digest(byte[] bytes, int offset, int length);
}
