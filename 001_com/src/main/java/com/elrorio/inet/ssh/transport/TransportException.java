/*
 * Signals transport failures as an IOException, so callers that already handle I/O errors also
 * catch it. The constructor taking an exception builds a message from two fixed strings around the
 * cause's class name and message, then records the cause.
 */
package com.elrorio.inet.ssh.transport;

import java.io.IOException;

public class TransportException extends IOException {
    private static final String[] strings;

    public TransportException() {
    }

    public TransportException(String msg) {
        super(msg);
    }

    public TransportException(Exception cause) {
        // Joins strings[0], the cause's class name, strings[1] and the cause's message; a null
        // message is appended as the text null, and a null cause throws NullPointerException at
        // getClass.
        this(strings[0] + cause.getClass().getName() + strings[1] + cause.getMessage());
        // The cause has to be set here because the chained constructor only passes a message to
        // IOException.
        this.initCause(cause);
    }

    // Decodes the obfuscated string constants.
    static {
        // Each character is XORed with a key picked by its position modulo 5 before interning;
        // slot 0 goes before the class name and slot 1 sits between the class name and the
        // message.
        String[] decoded = new String[2];
        char[] chars = "".toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 111;
                    break;
                case 1:
                    key = 73;
                    break;
                case 2:
                    key = 107;
                    break;
                case 3:
                    key = 68;
                    break;
                default:
                    key = 122;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        decoded[0] = new String(chars).intern();

        chars = "".toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 111;
                    break;
                case 1:
                    key = 73;
                    break;
                case 2:
                    key = 107;
                    break;
                case 3:
                    key = 68;
                    break;
                default:
                    key = 122;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        decoded[1] = new String(chars).intern();
        strings = decoded;
    }
}
