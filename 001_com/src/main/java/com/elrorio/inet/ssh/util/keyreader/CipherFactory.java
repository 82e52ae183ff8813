/*
 * Keeps a case-insensitive registry of cipher entries keyed by upper-cased name and creates
 * ciphers through them. add and remove test membership with contains before changing the map, and
 * every lookup goes through getEntry, so an unregistered name fails the Checks argument test
 * before any cipher work starts. createEncipher and createDecipher differ only in the mode they
 * hand to the entry, which takes its key and IV from the supplied IKeyFactory. The lazily created
 * shared instance starts empty, like any new factory.
 */
package com.elrorio.inet.ssh.util.keyreader;

import com.elrorio.util.Checks;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

public class CipherFactory {

    /**
     * Raw map from upper-cased name to CipherFactory$Entry; the entry itself keeps the name as it
     * was given.
     */
    private final HashMap entries = new HashMap();
    /**
     * Created on the first call to getGlobalInstance and never replaced afterwards.
     */
    private static CipherFactory globalInstance;

    private static final String unknownNameMessage = decode("");
    private static final String duplicateNameMessage = decode("");

    /**
     * Synchronized so that concurrent first calls create only one shared instance.
     */
    public static synchronized CipherFactory getGlobalInstance() {
        if (globalInstance == null) {
            globalInstance = new CipherFactory();
        }
        return globalInstance;
    }

    public CipherFactory() {
    }

    public CipherFactory(CipherFactory other) {
        Checks.checkNotNull(other);
        // Copies the mappings, not the entries; sharing them is harmless because entries cannot
        // change, and later adds or removes on either factory do not reach the other.
        entries.putAll(other.entries);
    }

    public void add(String name, String jceName, int size) {
        // Because contains upper-cases, "aes128" is rejected as a duplicate once "AES128" is
        // present; a null name throws NullPointerException from toUpperCase before the check.
        Checks.checkArgument(!contains(name), duplicateNameMessage);
        entries.put(name.toUpperCase(), new CipherFactory$Entry(name, jceName, size));
    }

    public void remove(String name) {
        Checks.checkArgument(contains(name), unknownNameMessage);
        entries.remove(name.toUpperCase());
    }

    public void clear() {
        entries.clear();
    }

    public boolean contains(String name) {
        return entries.containsKey(name.toUpperCase());
    }

    public Cipher createCipher(String name) throws NoSuchAlgorithmException, NoSuchPaddingException {
        return getEntry(name).createCipher();
    }

    public Cipher createEncipher(String name, IKeyFactory factory) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidAlgorithmParameterException, InvalidKeyException {
        return getEntry(name).createCipher(factory, Cipher.ENCRYPT_MODE);
    }

    public Cipher createDecipher(String name, IKeyFactory factory) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidAlgorithmParameterException, InvalidKeyException {
        return getEntry(name).createCipher(factory, Cipher.DECRYPT_MODE);
    }

    public String getAlgorithm(String name) {
        return getEntry(name).getAlgorithm();
    }

    public int getKeySize(String name) {
        return getEntry(name).getKeySize();
    }

    /**
     * Every by-name operation comes through here; checking presence first means a missing name
     * reports unknownNameMessage rather than a null entry failing later with a
     * NullPointerException.
     */
    private CipherFactory$Entry getEntry(String name) {
        Checks.checkArgument(contains(name), unknownNameMessage);
        return (CipherFactory$Entry) entries.get(name.toUpperCase());

    }

    // decodes a string stored XOR-masked with a repeating five-value key
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 90;
                    break;
                case 1:
                    mask = 72;
                    break;
                case 2:
                    mask = 107;
                    break;
                case 3:
                    mask = 49;
                    break;
                default:
                    mask = 115;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

}
