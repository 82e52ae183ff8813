package com.teamdev.jxbrowser1.snapshot;

import java.util.Base64;

/**
 * Decodes the Base64 payload of a data URL; the counterpart of Base64Encoder.
 */
public class Base64Decoder {
    public Base64Decoder() {
    }

    /**
     * @throws IllegalArgumentException if the text is not valid Base64
     */
    public byte[] decode(String text) {
        return Base64.getMimeDecoder().decode(text);
    }
}
