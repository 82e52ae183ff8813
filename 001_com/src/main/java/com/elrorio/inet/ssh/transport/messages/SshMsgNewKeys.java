/*
 * Represents a message of type 21 that has no payload. Both readFrom variants only check that the
 * source is non-null, consume nothing from it and return a fresh instance. No writeTo is
 * overridden here, so writing is left entirely to the Message superclass.
 */
package com.elrorio.inet.ssh.transport.messages;

import com.elrorio.inet.ssh.SshReader;
import com.elrorio.inet.ssh.transport.Message;
import com.elrorio.util.Checks;

import java.io.InputStream;

public class SshMsgNewKeys extends Message {

    public static final int TYPE = 21;

    private static final String TO_STRING_TEXT;

    // decodes the obfuscated text at class load
    static {
        // Each char is XORed with a key chosen by its index modulo 5, and the result is interned
        // once for toString.
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 32;
                    break;
                case 1:
                    key = 7;
                    break;
                case 2:
                    key = 110;
                    break;
                case 3:
                    key = 63;
                    break;
                default:
                    key = 25;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        TO_STRING_TEXT = new String(chars).intern();
    }

    public static SshMsgNewKeys readFrom(InputStream input) {
        Checks.checkNotNull(input);
        return new SshMsgNewKeys();
    }

    public static Message readFrom(SshReader input) {
        Checks.checkNotNull(input);
        return new SshMsgNewKeys();
    }

    public SshMsgNewKeys() {
        super(TYPE);
    }

    @Override
    public String toString() {
        return TO_STRING_TEXT;
    }
}
