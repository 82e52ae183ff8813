package com.elrorio.inet.ssh.transport;

import com.elrorio.inet.ssh.transport.mac.NullMac;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class AlgorithmFactory$MacEntry {
    final AlgorithmFactory factory;

    /**
     * Java standard name of the algorithm the current instance is for
     */
    public final String javaAlgorithm;

    /**
     * length of the key for the current algorithm
     */
    public final int keyLength;

    private static final String nullMacName;

    static {
        char[] chars = "".toCharArray();
        int i = 0;

        for (int j = chars.length; i < j; i++) {
            chars[i] ^= (char) getMask(i % 5);
        }

        nullMacName = new String(chars).intern();
    }

    public AlgorithmFactory$MacEntry(AlgorithmFactory factory, String javaAlgorithm, int keyLength) {
        this.factory = factory;
        this.javaAlgorithm = javaAlgorithm;
        this.keyLength = keyLength;
    }

    /**
     * Creates and initializes with key an object of type this.javaAlgorithm
     *
     * @param key byte array containing the key material to use with the crated
     *            Mac instance
     * @return the created initialized Mac
     * @throws TransportException if Mac initialization fails
     */
    public Mac createMac(byte[] key) throws TransportException {
        if (javaAlgorithm.equals(nullMacName)) {
            return new NullMac();
        }

        try {
            javax.crypto.Mac mac;

            if (AlgorithmFactory.providerOf(factory) != null) {
                mac = javax.crypto.Mac.getInstance(javaAlgorithm, AlgorithmFactory.providerOf(factory));
            } else {
                mac = javax.crypto.Mac.getInstance(javaAlgorithm);
            }

            initMac(mac, key);
            return mac;
        } catch (Exception ex) {
            throw new TransportException(ex);
        }
    }

    private void initMac(javax.crypto.Mac mac, byte[] key) throws Exception {
        mac.init(new SecretKeySpec(key, mac.getAlgorithm()));
    }

    private static int getMask(int value) {
        char mask = 13;

        switch (value) {
            case 0:
                mask = 2;
                break;
            case 1:
                mask = 90;
                break;
            case 2:
                mask = 53;
                break;
            case 3:
                mask = 43;
                break;
        }

        return mask;
    }
}
