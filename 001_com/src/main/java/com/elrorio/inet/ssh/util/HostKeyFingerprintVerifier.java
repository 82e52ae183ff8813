/*
 * Accepts or rejects an SSH server's public host key by turning the raw key bytes into a
 * fingerprint string with a formatter, then looking that string up under the server's address in a
 * store of known host keys. The formatter and the key store are fixed at construction and must
 * both be non-null. The one-argument constructor supplies an OpenSSH-style formatter. verify
 * signals rejection only by throwing VerificationException, so a caller learns of a match when no
 * exception is raised.
 */
package com.elrorio.inet.ssh.util;

import com.elrorio.util.Checks;

import java.net.InetAddress;

public class HostKeyFingerprintVerifier implements HostKeyVerifier {
    /**
     * Both collaborators are checked before they are assigned, so verify and toString never meet a
     * null field.
     */
    public HostKeyFingerprintVerifier(KeyFingerprintFormatter keyFingerprintFormatter, SshHostKeys knownKeys) {
      Checks.requireNotNull(keyFingerprintFormatter);
      Checks.requireNotNull(knownKeys);
      this.formatter = keyFingerprintFormatter;
      this.knownKeys = knownKeys;
    }

    public HostKeyFingerprintVerifier(SshHostKeys knownKeys) {
      this(new OpenSSHFingerprintFormatter(), knownKeys);
    }

    /**
     * The lookup compares strings, not key bytes, so the fingerprint must be in the same text form
     * as the entries stored in knownKeys. An address with no entries rejects every key.
     */
    public void verify(InetAddress hostname, byte[] publicKey) throws VerificationException {
        String fingerprint = formatter.format(publicKey);
        if (!knownKeys.isKnownKey(hostname, fingerprint)) {
            throw new VerificationException();
        }
    }

    /**
     * Returns the store held by this verifier itself, so keys added through it take effect on
     * later verify calls.
     */
    public SshHostKeys getKnownKeys() {
        return knownKeys;
    }

    @Override public String toString() {
        return decodedStrings[0] + formatter
                                             + decodedStrings[1] + knownKeys
                                             + '}';
    }

    private final KeyFingerprintFormatter formatter;
    private final SshHostKeys knownKeys;

    private static final String[] decodedStrings;

    // decodes the XOR-masked string constants
    static {
        // Slot 0 is the text put before the formatter in toString, and slot 1 the text put before
        // the key store.
        String[] strings = new String[2];

        char[] chars = "".toCharArray();
        for (int n = 0, charsLength = chars.length; n < charsLength; ++n) {
            switch (n % 5) {
                case 0: chars[n] = (char) (chars[n] ^ 'R'); break;
                case 1: chars[n] = (char) (chars[n] ^ 'U'); break;
                case 2: chars[n] = (char) (chars[n] ^ 'X'); break;
                case 3: chars[n] = (char) (chars[n] ^ '}'); break;
                default: chars[n] = (char) (chars[n] ^ '<'); break;
            }
        }
        strings[0] = new String(chars).intern();
        chars = "".toCharArray();
        for (int n = 0, charsLength = chars.length; n < charsLength; ++n) {
            switch (n % 5) {
                case 0: chars[n] = (char) (chars[n] ^ 'R'); break;
                case 1: chars[n] = (char) (chars[n] ^ 'U'); break;
                case 2: chars[n] = (char) (chars[n] ^ 'X'); break;
                case 3: chars[n] = (char) (chars[n] ^ '}'); break;
                default: chars[n] = (char) (chars[n] ^ '<'); break;
            }
        }
        strings[1] = new String(chars).intern();

        decodedStrings = strings;
    }
}
