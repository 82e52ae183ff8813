/*
 * Transforms text by modular exponentiation over numbers built from character codes. encrypt
 * writes each character's decimal code into one digit string, cuts it every blockSize * 3 digits,
 * raises each block to the key's exponent modulo its modulus and joins the results with
 * strings[1]. decrypt splits on that separator, applies the same power with the key it is given
 * and reads the result back three digits per character. Each loop branches on CipherFlags.flag;
 * the notes below follow the path taken when it is zero.
 */
package com.elrorio.crypto;

import com.elrorio.util.RuntimeFlags;

import java.math.BigInteger;
import java.util.StringTokenizer;

public class TextCipher {
  public static final int DEFAULT_BLOCK_SIZE = 16;

  private int blockSize;
  private static final String[] strings;

  public static TextCipher create() {
    return new TextCipher(DEFAULT_BLOCK_SIZE);
  }

  /**
   * The length goes through RuntimeFlags.requireAtLeast with a floor of zero and strings[2];
   * setBlockSize repeats the same check.
   */
  public TextCipher(int length) {
    RuntimeFlags.requireAtLeast(length, 0L, strings[2]);
    this.blockSize = length;
  }

  public TextCipher() {
    this(DEFAULT_BLOCK_SIZE);
  }

  public int getBlockSize() {
    return this.blockSize;
  }

  public void setBlockSize(int length) {
    RuntimeFlags.requireAtLeast(length, 0L, strings[2]);
    this.blockSize = length;
  }

  public String encrypt(String text, RsaKey key) {
    int flag = CipherFlags.flag;
    StringBuffer buffer = new StringBuffer();
    StringBuffer token = new StringBuffer();
    int i = 0;
    String textCopy;
    // collect the character codes of the text
    while (true) {
      if (i < text.length()) {
        // Integer.toString of a char gives its code in decimal, so 'e' adds 101 and 'l' adds 108,
        // making 101108 for "el".
        String code = Integer.toString(text.charAt(i));
        if (flag == 0) {
          textCopy = code;
          if (flag != 0) {
            break;
          }
          if (textCopy.length() < 3) {
            token.append("");
          }
          token.append(code);
          i++;
        }
        if (flag == 0) {
          continue;
        }
      }
      // Reached once all characters are read; empty text gives an empty digit string, which the
      // block loop turns into empty output.
      textCopy = token.toString();
      break;
    }
    String text2 = textCopy;
    // A block size of zero makes subLength zero, and the division below throws
    // ArithmeticException.
    int subLength = this.blockSize * 3;
    // With the default 48-digit blocks, 100 digits give three blocks, [0,48), [48,96) and
    // [96,100); 96 digits also give three, the third one empty.
    int numSubStrings = (text2.length() / subLength) + 1;
    int i2 = 0;
    // transform the code string block by block
    while (i2 < numSubStrings) {
      int startIndex = i2 * subLength;
      int endIndex = (i2 + 1) * subLength;
      int end = endIndex;
      int testLength = text2.length();
      // The last block is clamped to the string's end; end and testLength are then reused to hold
      // the block's start and end.
      if (flag == 0) {
        if (end > testLength) {
          endIndex = text2.length();
        }
        end = startIndex;
        testLength = endIndex;
      }
      // The loop stops at an empty block, since new BigInteger("") throws NumberFormatException;
      // this happens when the length divides evenly.
      if (end == testLength) {
        break;
      }
      String sub = text2.substring(startIndex, endIndex);
      // Every block, the last included, is followed by strings[1]; decrypt's StringTokenizer drops
      // the empty token this leaves at the end.
      buffer.append(transformBlock(new BigInteger(sub), key).toString()).append(strings[1]);
      i2++;
      if (flag != 0) {
        break;
      }
    }
    return buffer.toString();
  }

  public String decrypt(String text, RsaKey key) {
    int flag = CipherFlags.flag;
    StringBuffer buffer = new StringBuffer();
    // StringTokenizer treats each character of strings[1] as a delimiter.
    StringTokenizer tokens = new StringTokenizer(text, strings[1]);
    String result;
    tokenLoop:
    while (tokens.hasMoreTokens()) {
      String numberStr = tokens.nextToken();
      BigInteger number = new BigInteger(numberStr);
      String decryptString = transformBlock(number, key).toString();
      result = decryptString;
      if (flag != 0) {
        return result;
      }
      int length = result.length();
      int testLength = 3;
      while (true) {
        int valueLength = length % testLength;
        if (flag == 0) {
          if (valueLength != 0) {
            decryptString = "" + decryptString;
          }
          valueLength = 3;
        }
        int chunkLength = valueLength;
        // Digits are read in whole groups of three, so "101108" gives two groups, "101" becoming
        // char 101, 'e', and "108" becoming 'l'.
        int subStringCount = decryptString.length() / chunkLength;
        int i = 0;
        // turn each group of digits back into a character
        while (true) {
          if (i < subStringCount) {
            int startIndex = i * chunkLength;
            int endIndex = (i + 1) * chunkLength;
            length = endIndex;
            if (flag == 0) {
              testLength = decryptString.length();
              if (flag != 0) {
                break;
              }
              if (length > testLength) {
                length = decryptString.length();
                endIndex = length;
              }
            } else {
              endIndex = length;
            }
            String sub = decryptString.substring(startIndex, endIndex);
            char c = (char) Integer.parseInt(sub);
            buffer.append(c);
            i++;
            if (flag == 0) {
              continue;
            }
          }
          if (flag != 0) {
            return buffer.toString();
          }
          continue tokenLoop;
        }
      }
    }
    result = buffer.toString();
    return result;
  }

  @Override // java.lang.Object
  public String toString() {
    return strings[0] + this.blockSize + '}';
  }

  /**
   * Encrypt and decrypt run the same power; which key is passed decides the direction.
   */
  private BigInteger transformBlock(BigInteger bigInt, RsaKey key) {
    return modPow(bigInt, key.getExponent(), key.getModulus());
  }

  // square-and-multiply modular exponentiation
  private BigInteger modPow(BigInteger base, BigInteger exponent, BigInteger modulus) {
    // Worked example: base 3, exponent 5 (binary 101), modulus 7; bit 0 gives product 3, bit 1
    // only squares, bit 2 gives 3 * 4 = 12, remainder 5, matching 243 mod 7.
    int flag = CipherFlags.flag;
    BigInteger product = BigInteger.ONE;
    // exp starts at the base and is squared each round, holding base^(2^x) mod modulus when bit x
    // is tested.
    BigInteger exp = new BigInteger(base.toString());
    int x = 0;
    // An exponent of zero has no bits, so the loop is skipped and ONE is returned.
    int bitLength = exponent.bitLength();
    BigInteger result;
    while (x < bitLength) {
      result = exponent;
      if (flag != 0) {
        return result;
      }
      boolean bitSet = result.testBit(x);
      if (flag == 0) {
        if (bitSet) {
          product = product.multiply(exp).remainder(modulus);
        }
        exp = exp.multiply(exp).remainder(modulus);
        x++;
      }
      if (flag != 0) {
        break;
      }
    }
    result = product;
    return result;
  }

  static {
    // The same XOR scheme as HashEngine with its own five values builds three strings: strings[0]
    // prefixes toString, strings[1] separates encrypted blocks and strings[2] goes with the
    // block-size check.
    char[] chars = "".toCharArray();
    for (int index = 0; chars.length > index; index++) {
      char ch = chars[index];
      int mask;
      switch (index % 5) {
        case 0:
          mask = 121;
          break;
        case 1:
          mask = 125;
          break;
        case 2:
          mask = 14;
          break;
        case 3:
          mask = 19;
          break;
        default:
          mask = 66;
          break;
      }
      chars[index] = (char) (ch ^ mask);
    }
    String decoded = new String(chars);
    String first = decoded.intern();
    char[] chars2 = "".toCharArray();
    for (int index2 = 0; chars2.length > index2; index2++) {
      char ch2 = chars2[index2];
      int mask2;
      switch (index2 % 5) {
        case 0:
          mask2 = 121;
          break;
        case 1:
          mask2 = 125;
          break;
        case 2:
          mask2 = 14;
          break;
        case 3:
          mask2 = 19;
          break;
        default:
          mask2 = 66;
          break;
      }
      chars2[index2] = (char) (ch2 ^ mask2);
    }
    String decoded2 = new String(chars2);
    String second = decoded2.intern();
    char[] chars3 = "".toCharArray();
    for (int index3 = 0; chars3.length > index3; index3++) {
      char ch3 = chars3[index3];
      int mask3;
      switch (index3 % 5) {
        case 0:
          mask3 = 121;
          break;
        case 1:
          mask3 = 125;
          break;
        case 2:
          mask3 = 14;
          break;
        case 3:
          mask3 = 19;
          break;
        default:
          mask3 = 66;
          break;
      }
      chars3[index3] = (char) (ch3 ^ mask3);
    }
    String decoded3 = new String(chars3);
    String third = decoded3.intern();
    strings = new String[]{first, second, third};
  }
}
