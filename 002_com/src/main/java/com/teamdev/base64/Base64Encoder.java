package com.teamdev.base64;

import java.io.UnsupportedEncodingException;

/**
 * Thread-safe BASE64 encoder
 */
public class Base64Encoder {

  private static Base64Encoder instance;

  /**
   * Array that stores encoding tables.
   */
  private final static char[] alphabet;

  static {
    // The index in this table equals the 6-bit value it encodes, so the order A-Z, a-z, 0-9, '+',
    // '/' must be kept.
    alphabet = new char[64]; // string has 26 + 26 + 10 + 2 symbols

    // get string of characters 'A'..'Z' and append it to 'alphabet'
    // [ACHTUNG] char has range from 0 up to 65535 !
    int index = 0;
    for (char ch = 'A'; ch <= 'Z'; ch++) { // uppercase
      alphabet[index] = ch;
      index++;
    }
    for (char ch = 'a'; ch <= 'z'; ch++) { // lowercase
      alphabet[index] = ch;
      index++;
    }
    for (char ch = '0'; ch <= '9'; ch++) { // digits
      alphabet[index] = ch;
      index++;
    }


    // append symbols of extension '+' '/'
    alphabet[index] = '+';
    index++;
    alphabet[index] = '/';
    index++;
  }

  public static Base64Encoder getInstance() {
    if (null == instance) {
      synchronized (Base64Encoder.class) {
        if (null == instance) {
          instance = new Base64Encoder();
        }
      }
    }
    return instance;
  }

  /**
   * This method encodes byte array into Base64 string.
   *
   * @param data source data
   * @return Base64-encoded data
   */
  public char[] encode(byte data[]) {
    return encode(data, data.length);
  }

  /**
   * This method encodes byte array into Base64 string.
   *
   * @param data   source data
   * @param length length
   * @return Base64-encoded data
   */
  public char[] encode(byte[] data, int length) {
    // Count of real Base64 characters before padding. For example, length 4 gives (16 + 2) / 3 =
    // 6, so the last 2 of the 8 output chars become '='.
    int maxChars = (length * 4 + 2) / 3;
// create size of result string in bytes + padding
    char[] out = new char[((length + 2) / 3) * 4];

    int byteIndex = 0;
    int charIndex = 0;
    // Each pass consumes up to 3 bytes and writes exactly 4 chars. Missing trailing bytes count as
    // 0.
    while (byteIndex < length) {

      // We need Unsigned 8-bit Integer
      int byte1 = data[byteIndex++] & 0xff;
      int byte2 = (byteIndex < length) ? data[byteIndex++] & 0xff : 0;
      int byte3 = (byteIndex < length) ? data[byteIndex++] & 0xff : 0;

      // 24 bit = 6 bit sequence a, 6 bit sequence b, 6 bit sequence c, 6 bit sequence d
      int bitStream = (byte1 << 16) + (byte2 << 8) + byte3;

      // we use 64-character dictionary
      int a = (bitStream >>> 18);
      // a needs no mask: bitStream holds at most 24 bits, so >>> 18 already leaves 0..63.
      int b = (bitStream >>> 12) & 0x3F;
      int c = (bitStream >>> 6) & 0x3F;
      int d = bitStream & 0x3F;

      // Store sequences as string in char array
      out[charIndex++] = alphabet[a];
      out[charIndex++] = alphabet[b];

    // positions past the data length are filled with the padding symbol '='
      out[charIndex] = (charIndex < maxChars) ? alphabet[c] : '=';
      charIndex++;

      out[charIndex] = (charIndex < maxChars) ? alphabet[d] : '=';
      charIndex++;
    }

    return out;
  }

  /**
   * This function encodes the UTF-8 bytes of a string into Base64
   *
   * @param input source string
   * @return Base64-encoded string
   */
  public String encodeString(String input) {
    try {
      // firstly converts any character to UTF-8, then encode using encode(byte[])
      return new String(encode(input.getBytes("UTF-8")));
    } catch (UnsupportedEncodingException e) {
      // Every Java platform must support UTF-8, so this branch is not expected to run.
      throw new RuntimeException(e);
    }

  }
}
