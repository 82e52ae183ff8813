package com.elrorio.inet.ssh.transport;

import javax.crypto.Cipher;
import javax.crypto.NullCipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AlgorithmFactory$CipherEntry {
    final AlgorithmFactory factory;

    /**
     * java standard name of the cipher the current entry is for
     */
    public final String javaAlgorithm;

    /**
     * length of the key to be used with the current cipher
     */
    public final int keyLength;

    /**
     * block length to be used with the current cipher
     */
    public final int blockLength;

    private static final String nullCipherName;

    private static final String invalidCipherMessage;

    static {
        char[] chars = "".toCharArray();
        int i = 0;

        for (int j = chars.length; i < j; i++) {
            chars[i] ^= (char) getMask(i % 5);
        }

        nullCipherName = new String(chars).intern();
        chars = "".toCharArray();
        i = 0;

        for (int j = chars.length; i < j; i++) {
            chars[i] ^= (char) getMask(i % 5);
        }

        invalidCipherMessage = new String(chars).intern();
    }

    public AlgorithmFactory$CipherEntry(AlgorithmFactory factory, String javaAlgorithm, int keyLength) {
        this.factory = factory;
        this.javaAlgorithm = javaAlgorithm;
        this.keyLength = keyLength;
        blockLength = computeBlockLength();
    }

    /**
     * Creates  of type this.javaAlgorithm  using key and iv as
     * key and initializatio vectors respectively. The new cihper will be
     * initialized for oopmode operation mode.
     *
     * @param key    byte arra with the key material to be used with the created
     *               cipher
     * @param iv     byte array with the initialization vector to be used by the
     *               initizlized cipher
     * @param opmode operation mode of the created cipher - one of the
     *               <p/>
     *               javax.crypto.Cipher.ENCRYPT_MODE,
     *               javax.crypto.Cipher.DECRYPT_MODE,
     *               javax.crypto.Cipher.WRAP_MODE or
     *               javax.crypto.Cipher.UNWRAP_MODE constants
     * @return the created and initialized cipher
     * @throws TransportException if initialization fails
     */
    public Cipher createCipher(byte[] key, byte[] iv, int opmode) throws TransportException {
        if (javaAlgorithm.equals(nullCipherName)) {
            return new NullCipher();
        }

        try {
            Cipher cipher;

            if (AlgorithmFactory.providerOf(factory) != null) {
                cipher = Cipher.getInstance(javaAlgorithm, AlgorithmFactory.providerOf(factory));
            } else {
                cipher = Cipher.getInstance(javaAlgorithm);
            }

            initCipher(cipher, opmode, key, iv);
            return cipher;
        } catch (Exception ex) {
            throw new TransportException(ex);
        }
    }

    private int computeBlockLength() {
        if (javaAlgorithm.equals(nullCipherName)) {
            return new NullCipher().getBlockSize();
        }

        try {
            Cipher cipher;

            if (AlgorithmFactory.providerOf(factory) != null) {
                cipher = Cipher.getInstance(javaAlgorithm, AlgorithmFactory.providerOf(factory));
            } else {
                cipher = Cipher.getInstance(javaAlgorithm);
            }

            return cipher.getBlockSize();
        } catch (Exception ex) {
            throw new IllegalArgumentException(invalidCipherMessage +
                    javaAlgorithm);
        }
    }

    private void initCipher(Cipher cipher, int opmode, byte[] key, byte[] iv) throws Exception {
        String algorithm = cipher.getAlgorithm().toUpperCase();
        int index = algorithm.indexOf('/');

        if (index > 0) {
            algorithm = algorithm.substring(0, index);
        }
        cipher.init(opmode, new SecretKeySpec(key, algorithm), (AlgorithmFactory.getIvlessCiphers().contains(algorithm)) ? null : new IvParameterSpec(iv));
    }

    private static int getMask(int value) {
        char mask = 10;

        switch (value) {
            case 0:
                mask = 126;
                break;
            case 1:
                mask = 112;
                break;
            case 2:
                mask = 5;
                break;
            case 3:
                mask = 29;
                break;
        }

        return mask;
    }
}
