/*
 * Rebuilds a DSA key pair from the decoded body of a key record. restoreKeyPair walks the body
 * with DataReader as a sequence of tagged, length-prefixed integers, collects p, q, g, y and x in
 * their stored order, and wraps them in JCA public and private key specs under the algorithm name
 * this format reports. Both methods override OpenSSHFormat hooks.
 */
package com.elrorio.inet.ssh.util.keyreader.openssh;

import com.elrorio.inet.ssh.util.keyreader.KeyPairSpec;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.spec.DSAPrivateKeySpec;
import java.security.spec.DSAPublicKeySpec;

public class DSAFormat extends OpenSSHFormat {

    private static final String algorithmName = decode("");

    @Override
    protected String getAlgorithm() {
        return algorithmName;
    }

    @Override
    protected KeyPairSpec restoreKeyPair(Record record) throws IOException {

        DataReader r = new DataReader(new ByteArrayInputStream(record.getKeyPairData()));

        // The outer tag byte and sequence length are read only to move past them; no tag byte in
        // the body is compared against an expected value.
        r.readByte();
        r.readLength();
        // Each integer is preceded by one tag byte, consumed here before readBigInteger reads that
        // integer's length and value.
        r.readByte();
        r.readBigInteger();                  // leading integer, not used
        r.readByte();
        BigInteger p = r.readBigInteger();   // prime
        r.readByte();
        BigInteger q = r.readBigInteger();   // group order
        r.readByte();
        BigInteger g = r.readBigInteger();   // generator
        r.readByte();
        BigInteger y = r.readBigInteger();   // y = g^x
        r.readByte();
        BigInteger x = r.readBigInteger();   // secret exponent x

        // The JCA spec constructors take the key value first and then p, q, g; a truncated body
        // never reaches here because the reader throws EOFException first.
        return new KeyPairSpec(algorithmName,
                               new DSAPublicKeySpec(y, p, q, g),
                               new DSAPrivateKeySpec(x, p, q, g));

    }

    // decodes a string stored XOR-masked with a repeating five-value key
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 81;
                    break;
                case 1:
                    mask = 66;
                    break;
                case 2:
                    mask = 49;
                    break;
                case 3:
                    mask = 110;
                    break;
                default:
                    mask = 49;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

}
