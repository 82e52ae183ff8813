/*
 * Reads big-endian values from a wrapped stream: 32-bit ints, byte strings with a 32-bit length
 * prefix, text decoded from them with CHARSET, and mpints whose prefix counts bits. Negative or
 * unallocatable lengths become IOException with ERROR_MESSAGE, and a stream that ends early fails
 * inside readFully.
 */
package com.elrorio.inet.ssh.util.keyreader.sshcom;

import com.elrorio.util.Checks;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;

public class DataReader
{
  private static final String ERROR_MESSAGE = decode("".toCharArray()).intern();
  private static final String CHARSET = decode("".toCharArray()).intern();
  private final DataInputStream input;
  
  // Strings are stored XOR-masked with a five-value key.
  private static String decode(char[] chars)
  {
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      switch (i % 5)
      {
      case 0:
        key = 8;
        break;
      case 1:
        key = 122;
        break;
      case 2:
        key = 45;
        break;
      case 3:
        key = 46;
        break;
      default:
        key = 33;
        break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars);
  }
  
  public DataReader(InputStream input)
  {
    Checks.checkNotNull(input);
    this.input = new DataInputStream(input);
  }
  
  public int readInt()
    throws IOException
  {
    return input.readInt();
  }
  
  public byte[] readStringAsByteArray()
    throws IOException
  {
    int length;
    try
    {
      length = input.readInt();
      byte[] value = new byte[length];
      input.readFully(value);
      return value;
    }
    catch (NegativeArraySizeException e)
    {
      throw new IOException(ERROR_MESSAGE);
    }
    catch (OutOfMemoryError e)
    {
      throw new IOException(ERROR_MESSAGE);
    }
  }
  
  public String readString()
    throws IOException
  {
    return new String(readStringAsByteArray(), CHARSET);
  }
  
  public BigInteger readMpint()
    throws IOException
  {
    int length;
    try
    {
      // The prefix counts bits, rounded up to whole bytes: 1024 bits give 128 bytes and 1 bit
      // gives 1 byte. A count near Integer.MAX_VALUE overflows to a negative size and is reported
      // through the catch below.
      length = (readInt() + 7) / 8;
      if (length == 0)
        return new BigInteger(new byte[1]);
      byte[] value = new byte[length];
      input.readFully(value);
      return new BigInteger(padToPositive(value));
    }
    catch (NegativeArraySizeException e)
    {
      throw new IOException(ERROR_MESSAGE);
    }
    catch (OutOfMemoryError e)
    {
      throw new IOException(ERROR_MESSAGE);
    }
  }
  
  private byte[] padToPositive(byte[] value)
  {
    // BigInteger reads bytes as two's complement, so a leading byte with its top bit set gets a
    // zero byte in front: 0x80 alone would be -128, padded it is 128.
    if (value.length >= 1) {
      if (value[0] < 0) {
        byte[] padded = new byte[value.length + 1];
        System.arraycopy(value, 0, padded, 1, value.length);
        return padded;
      }
    }
    return value;
  }
}
