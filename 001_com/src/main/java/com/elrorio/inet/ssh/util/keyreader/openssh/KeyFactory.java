/*
 * Derives symmetric keys and IVs from a passphrase and a stored IV for cipher entries to use.
 * createKey hashes passphrase and IV in rounds, each round after the first also fed the previous
 * digest, and concatenates the digests into a block-aligned buffer, then keeps the first size
 * bytes as a SecretKeySpec. createIv returns a zero-padded or truncated copy of the same stored
 * IV, so the IV serves both as the derivation salt and as the cipher IV. Passphrase bytes and IV
 * are copied in and out, so callers cannot alter the stored state.
 */
package com.elrorio.inet.ssh.util.keyreader.openssh;

import com.elrorio.inet.ssh.util.keyreader.IKeyFactory;
import com.elrorio.util.Checks;

import java.io.UnsupportedEncodingException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.spec.SecretKeySpec;

public class KeyFactory implements IKeyFactory {

    private static final String sizeCheckMessage = decode("");

    private static final String digestAlgorithm = decode("");

    /**
     * Step of the derivation loop and the unit that buffer sizes are rounded up to.
     */
    private static final int blockSize = 16;
    private static final String charset = decode("");

    private final byte[] passphrase;
    private final byte[] iv;

    public KeyFactory(String passphrase, byte[] iv) {
        Checks.checkNotNull(passphrase);
        Checks.checkNotNull(iv);
        try {
            // The passphrase is encoded once with the fixed charset; an unsupported charset is
            // rethrown as RuntimeException.
            this.passphrase = passphrase.getBytes(charset);
            this.iv = (byte[]) iv.clone();
        } catch (UnsupportedEncodingException x) {
            throw new RuntimeException(x.getMessage());
        }
    }

    public String getPassphrase() {
        try {
            return new String(passphrase, charset);
        } catch (UnsupportedEncodingException x) {
            throw new RuntimeException(x.getMessage());
        }
    }

    public byte[] getIv() {
        return (byte[]) iv.clone();
    }

    public Key createKey(String algorithm, int size) throws NoSuchAlgorithmException {

        Checks.checkString(algorithm);
        Checks.checkAtLeast(size, 0L, sizeCheckMessage);

        // For example size 24 gives a 32-byte buffer filled by two digest rounds, while any size
        // up to 16 gives one round.
        byte[] key = new byte[alignToBlock(size)];

        MessageDigest digest = MessageDigest.getInstance(digestAlgorithm);
        for (int i = 0; i <= key.length - blockSize; i += blockSize) {
            // From the second round on, the digest already holds the previous block, so each round
            // hashes previous block, passphrase and IV; the first round has no prefix.
            digest.update(passphrase);
            digest.update(iv);
            byte[] blockKey = digest.digest();
            System.arraycopy(blockKey, 0, key, i, blockKey.length);
            // digest() has just reset the digest, so feeding the block here seeds the next round.
            digest.update(blockKey, 0, blockKey.length);
        }

        // Only the first size bytes become the key; the rest of the last round is dropped.
        return new SecretKeySpec(key, 0, size, algorithm);

    }

    public byte[] createIv(int size) {
        Checks.checkAtLeast(size, 0L, sizeCheckMessage);
        byte[] iv = new byte[size];
        // For example size 16 with an 8-byte stored IV copies 8 bytes and leaves 8 zeros; a longer
        // stored IV is cut to size.
        System.arraycopy(this.iv, 0, iv, 0, Math.min(iv.length, this.iv.length));
        return iv;
    }

    private int alignToBlock(int size) {
        // Sizes at or below blockSize become blockSize and larger ones round up to the next
        // multiple, so 17 gives 32 and 32 stays 32.
        int x = (size > blockSize) ? size : blockSize;
        int i = x % blockSize;
        return (i == 0) ? x : (x + blockSize - i);
    }

    // decodes a string stored XOR-masked with a repeating five-value key
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 29;
                    break;
                case 1:
                    mask = 40;
                    break;
                case 2:
                    mask = 52;
                    break;
                case 3:
                    mask = 35;
                    break;
                default:
                    mask = 59;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

}
