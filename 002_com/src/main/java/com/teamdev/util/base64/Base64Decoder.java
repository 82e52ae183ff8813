/*
 * Decodes Base64 text with the JDK MIME decoder, which skips line breaks, and reports bad input as
 * an IOException carrying the decoder's message.
 */
package com.teamdev.util.base64;

import java.io.IOException;
import java.util.Base64;

/**
 * Decodes Base64 text.
 */
public class Base64Decoder {
    public Base64Decoder() {
    }

    public byte[] decode(String text) throws IOException {
        try {
            return Base64.getMimeDecoder().decode(text);
        } catch (IllegalArgumentException e) {
            throw new IOException("Not valid Base64 data: " + e.getMessage());
        }
    }
}
