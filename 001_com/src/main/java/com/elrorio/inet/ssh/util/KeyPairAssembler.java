/*
 * Rebuilds a java.security.KeyPair from the contents of a private key file by trying a list of key
 * file formats in turn until one of them parses it. The list starts with RSA and DSA readers for
 * the OpenSSH, PuTTY, ssh.com and VanDyke layouts, and addFormat and removeFormat can change it.
 * The File, InputStream and String overloads each reduce their input to a byte array and hand it
 * to the byte-array overload, which holds the trial loop. A format that throws is passed over, and
 * a FormatException is raised once the list runs out.
 */
package com.elrorio.inet.ssh.util;

import com.elrorio.inet.ssh.util.keyreader.FormatException;
import com.elrorio.inet.ssh.util.keyreader.KeyPairFormat;
import com.elrorio.inet.ssh.util.keyreader.openssh.DSAFormat;
import com.elrorio.inet.ssh.util.keyreader.openssh.RSAFormat;
import com.elrorio.util.Checks;
import com.elrorio.util.StreamUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.KeyPair;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class KeyPairAssembler {
    /**
     * The order of these adds is the order of trial: OpenSSH first, then PuTTY, ssh.com and
     * VanDyke, with RSA before DSA in each pair. The first format that parses wins, so reordering
     * can change which reader handles a file that several could accept.
     */
    public KeyPairAssembler() {
        formats = new ArrayList();
        addFormat(new RSAFormat());
        addFormat(new DSAFormat());

        addFormat(new com.elrorio.inet.ssh.util.keyreader.putty.RSAFormat());
        addFormat(new com.elrorio.inet.ssh.util.keyreader.putty.DSAFormat());

        addFormat(new com.elrorio.inet.ssh.util.keyreader.sshcom.RSAFormat());
        addFormat(new com.elrorio.inet.ssh.util.keyreader.sshcom.DSAFormat());

        addFormat(new com.elrorio.inet.ssh.util.keyreader.vandyke.RSAFormat());
        addFormat(new com.elrorio.inet.ssh.util.keyreader.vandyke.DSAFormat());
    }

    /**
     * Membership uses List.contains, so equality follows the formats' own equals methods. A null
     * format fails the check at once.
     */
    public boolean containsFormat(KeyPairFormat format) {
        Checks.requireNotNull(format);
        return formats.contains(format);
    }

    /**
     * Through containsFormat this rejects null and any format already present, so a reader is
     * never tried twice. New formats go to the end of the list and are tried after the built-in
     * ones.
     */
    public void addFormat(KeyPairFormat format) {
        Checks.requireTrue(!containsFormat(format) , decodedStrings[0]);
        formats.add(format);
    }

    /**
     * Removing a format that is not in the list has no effect.
     */
    public void removeFormat(KeyPairFormat format) {
        formats.remove(format);
    }

    /**
     * Both arguments must be non-null, so a caller with an unencrypted key passes an empty
     * passphrase rather than null.
     */
    public KeyPair restoreKeyPair(byte[] keyFileContent, String passphrase) throws FormatException {
        Checks.requireNotNull(keyFileContent);
        Checks.requireNotNull((Object) passphrase);

        // Formats are tried in list order. The exception from a failing format is discarded, so
        // the final FormatException says nothing about why each reader refused the bytes.
        Iterator iter = formats.iterator();
        for (Object iter1 = iter; ((Boolean) (ReadUtil.flag ? iter1 : (iter.hasNext() ? Boolean.TRUE : Boolean.FALSE))).booleanValue(); ) {
          KeyPairFormat format = (KeyPairFormat) iter.next();
          try {
            return format.restoreKeyPair(keyFileContent, passphrase);
          } catch (Exception e) {
            if ((ReadUtil.flag)) break;
          }

        }

        // Reached once every format has failed, and at once when the list is empty.
        throw new FormatException(decodedStrings[1]);
    }

    /**
     * The whole stream is read into memory in BUFFER_SIZE chunks before any parsing, because the
     * formats work on a complete byte array. For a 300-byte file the reads could return 128, 128
     * and 44 bytes, then -1. The stream is left open for the caller to close.
     */
    public KeyPair restoreKeyPair(InputStream keyFile, String passphrase) throws FormatException, IOException {
        boolean flag = ReadUtil.flag;
        Checks.requireNotNull(keyFile);
        Checks.requireNotNull((Object) passphrase);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[BUFFER_SIZE];
        int count = keyFile.read(buffer);
        while (count != -1) {
          baos.write(buffer, 0, count);
          count = keyFile.read(buffer);
          if (flag) break;
        }
        KeyPair keyPair = restoreKeyPair(baos.toByteArray(), passphrase);
        if (Checks.counter != 0) {
            ReadUtil.flag = !flag;
        }
        return keyPair;
    }

    /**
     * A missing file fails in the FileInputStream constructor with an IOException. Once the file
     * is open it is closed quietly in finally, even when parsing throws, so a close error cannot
     * replace the parse failure.
     */
    public KeyPair restoreKeyPair(File keyFile, String passphrase) throws FormatException, IOException {
        FileInputStream inputStream = new FileInputStream(keyFile);
        try {
            return restoreKeyPair(inputStream, passphrase);
        } finally {
            StreamUtils.closeQuietly(inputStream);
        }
    }

    /**
     * The text becomes bytes in the class's fixed charset. If that charset name is unsupported,
     * the error is reported as a FormatException carrying the encoding exception's message. A null
     * string fails at getBytes.
     */
    public KeyPair restoreKeyPair(String keyFileContent, String passphrase) throws FormatException {
        try {
            return restoreKeyPair(keyFileContent.getBytes(charsetName), passphrase);
        } catch (UnsupportedEncodingException e) {
            throw new FormatException(e.getMessage());
        } catch (FormatException fe) {
            throw fe;
        }
    }

    /**
     * Holds KeyPairFormat instances in trial order, with no duplicates as long as they are added
     * through addFormat.
     */
    private final List formats;

    /**
     * The chunk size affects only how many reads are made, not the bytes collected.
     */
    private static final int BUFFER_SIZE = 128;

    private static final String charsetName;

    private static final String[] decodedStrings;

    // decodes the XOR-masked string constants
    static {
        // charsetName is built first. Slot 0 is the message for a duplicate format in addFormat,
        // and slot 1 the message thrown when no format matches.
        String[] strings = new String[2];

        char[] chars = "".toCharArray();
        for (int n = 0, charsLength = chars.length; n < charsLength; ++n) {
            switch (n % 5) {
                case 0: chars[n] = (char) (chars[n] ^ '+'); break;
                case 1: chars[n] = (char) (chars[n] ^ '-'); break;
                case 2: chars[n] = (char) (chars[n] ^ '\177'); break;
                case 3: chars[n] = (char) (chars[n] ^ 23); break;
                default: chars[n] = (char) (chars[n] ^ 24); break;
            }
        }
        charsetName = new String(chars).intern();
        chars = "".toCharArray();
        for (int n = 0, charsLength = chars.length; n < charsLength; ++n) {
            switch (n % 5) {
                case 0: chars[n] = (char) (chars[n] ^ '+'); break;
                case 1: chars[n] = (char) (chars[n] ^ '-'); break;
                case 2: chars[n] = (char) (chars[n] ^ '\177'); break;
                case 3: chars[n] = (char) (chars[n] ^ 23); break;
                default: chars[n] = (char) (chars[n] ^ 24); break;
            }
        }
        strings[0] = new String(chars).intern();
        chars = "".toCharArray();
        for (int n = 0, charsLength = chars.length; n < charsLength; ++n) {
            switch (n % 5) {
                case 0: chars[n] = (char) (chars[n] ^ '+'); break;
                case 1: chars[n] = (char) (chars[n] ^ '-'); break;
                case 2: chars[n] = (char) (chars[n] ^ '\177'); break;
                case 3: chars[n] = (char) (chars[n] ^ 23); break;
                default: chars[n] = (char) (chars[n] ^ 24); break;
            }
        }
        strings[1] = new String(chars).intern();

        decodedStrings = strings;
    }

}
