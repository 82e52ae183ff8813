/*
 * Describes one named cipher by its JCE transformation string and key size, and builds
 * javax.crypto Cipher instances from it. The constructor validates its inputs and splits off the
 * algorithm part that keys are made for. createCipher either returns a bare instance, or asks an
 * IKeyFactory for a key of keySize and an IV sized to the cipher's block and then initializes the
 * cipher in the requested mode. All fields are final and set once in the constructor.
 */
package com.elrorio.inet.ssh.util.keyreader;

import com.elrorio.util.Checks;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;

public class CipherFactory$Entry {

    private static final char separator = '/';

    private final String name;
    private final String algorithm;
    /**
     * Full transformation string given to Cipher.getInstance, either algorithm/mode/padding or a
     * bare algorithm name.
     */
    private final String jceName;
    private final int keySize;

    /**
     * Passed to Checks.checkAtLeast for the key size against a floor of zero.
     */
    private static final String keySizeCheckMessage = decode("");

    public CipherFactory$Entry(String name, String jceName, int keySize) {
        Checks.checkString(name);
        Checks.checkString(jceName);
        Checks.checkAtLeast(keySize, 0L, keySizeCheckMessage);
        this.name = name;
        this.jceName = jceName;
        this.keySize = keySize;

        // Keeps the text before the first slash as the key algorithm, so "AES/CBC/NoPadding" gives
        // "AES"; a name without a slash is used whole.
        int slash = this.jceName.indexOf(separator);
        algorithm = (slash >= 0) ? this.jceName.substring(0, slash) : this.jceName;
    }

    public String getName() {
        return name;
    }

    public String getAlgorithm() {
        return algorithm;
    }

    public String getJceName() {
        return jceName;
    }

    public int getKeySize() {
        return keySize;
    }

    /**
     * Returns an uninitialized cipher, so the caller must call init before using it.
     */
    public Cipher createCipher() throws NoSuchAlgorithmException, NoSuchPaddingException {
        return Cipher.getInstance(jceName);
    }

    public Cipher createCipher(IKeyFactory factory, int mode) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidAlgorithmParameterException, InvalidKeyException {
        // The instance is created before the IV so that the IV length can follow getBlockSize,
        // which is 0 for stream ciphers and then asks for an empty IV.
        Cipher cipher = Cipher.getInstance(jceName);
        // The key is requested for the algorithm part only, with keySize as its length; mode is a
        // Cipher mode constant, ENCRYPT_MODE or DECRYPT_MODE when called from CipherFactory.
        cipher.init(mode, factory.createKey(algorithm, keySize), new IvParameterSpec(factory.createIv(cipher.getBlockSize())));
        return cipher;
    }

    // decodes a string stored XOR-masked with a repeating five-value key
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 36;
                    break;
                case 1:
                    mask = 17;
                    break;
                case 2:
                    mask = 49;
                    break;
                case 3:
                    mask = 53;
                    break;
                default:
                    mask = 78;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

}
