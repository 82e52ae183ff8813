/*
 * Encodes bytes to Base64 text with '=' padding through one lazily created shared instance. encode
 * takes the input three bytes at a time and emits four characters per group. encodeString applies
 * it to a string's UTF-8 bytes.
 */
package com.teamdev.jxbrowser1.snapshot;

import java.io.UnsupportedEncodingException;

public class Base64Encoder {

  private static Base64Encoder instance;

  /**
   * The static block fills this in the order A–Z, a–z, 0–9, '+', '/', so a 6-bit value indexes its
   * character directly.
   */
  private static final char[] ALPHABET = new char[64];

  static {
    int i = 0;
    for (char c = 'A'; c <= 'Z'; ++c) {
      ALPHABET[i++] = c;
    }

    for (char c = 'a'; c <= 'z'; ++c) {
      ALPHABET[i++] = c;
    }

    for (char c = '0'; c <= '9'; ++c) {
      ALPHABET[i++] = c;
    }

    ALPHABET[i++] = '+';
    ALPHABET[i] = '/';

  }

  public static Base64Encoder getInstance() {
    if (null == Base64Encoder.instance) {
      synchronized (Base64Encoder.class) {
        if (null == Base64Encoder.instance) {
          Base64Encoder.instance = new Base64Encoder();
        }
      }
    }
    return Base64Encoder.instance;
  }

  public char[] encode(byte[] buf) {
    int size = buf.length;
    return encode(buf, size);
  }

  public char[] encode(byte[] buf, int size) {
    // length counts the characters that carry data, and the array is rounded up to whole groups of
    // four. For example, size 1 gives length 2 and 4 slots, so the last two are '='. Size 2 gives
    // length 3 and one '='. Size 0 returns an empty array.
    int length = (size * 4 + 2) / 3;
    char[] base64 = new char[((size + 2) / 3) * 4];
    int offset = 0;
    int i = 0;
    while (i < size) {
      int byte1 = buf[i++] & 0xff;
      int byte2 = (i < size) ? buf[i++] & 0xff : 0;
      int byte3 = (i < size) ? buf[i++] & 0xff : 0;
      int ch1 = byte1 >>> 2;
      int ch2 = (byte1 & 0x3) << 4 | byte2 >>> 4;
      int ch3 = (byte2 & 0xf) << 2 | byte3 >>> 6;
      int ch4 = byte3 & 0x3f;
      base64[offset++] = ALPHABET[ch1];
      base64[offset++] = ALPHABET[ch2];
      base64[offset] = (offset < length) ? ALPHABET[ch3] : '=';
      offset++;
      base64[offset] = (offset < length) ? ALPHABET[ch4] : '=';
      offset++;
    }
    return base64;
  }

  public String encodeString(String text) {
    try {
      return new String(encode(text.getBytes("UTF-8")));
    } catch (UnsupportedEncodingException e) {
      throw new RuntimeException(e);
    }
  }

}
