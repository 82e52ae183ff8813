/*
 * Rebuilds a DSA key pair from a record's key-pair bytes. restoreKeyPair takes the first
 * length-prefixed blob and reads six mpints from it through a second DataReader. It skips the
 * first and pairs public y and private x with the shared p, q and g in a KeyPairSpec. That
 * KeyPairSpec is tagged with ALGORITHM, the same name getAlgorithm reports.
 */
package com.elrorio.inet.ssh.util.keyreader.sshcom;

import com.elrorio.inet.ssh.util.keyreader.KeyPairSpec;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.spec.DSAPrivateKeySpec;
import java.security.spec.DSAPublicKeySpec;

public class DSAFormat
  extends SSHComFormat
{
  private static final String ALGORITHM = decode("".toCharArray()).intern();
  
  // Strings are stored XOR-masked with a five-value key.
  private static String decode(char[] chars)
  {
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      switch (i % 5)
      {
      case 0:
        key = 123;
        break;
      case 1:
        key = 126;
        break;
      case 2:
        key = 48;
        break;
      case 3:
        key = 27;
        break;
      default:
        key = 76;
        break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars);
  }
  
  @Override
  protected String getAlgorithm()
  {
    return ALGORITHM;
  }
  
  @Override
  protected KeyPairSpec restoreKeyPair(Record record)
    throws IOException
  {
    DataReader dataReader = new DataReader(new ByteArrayInputStream(record.getKeyPairData()));
    
    // Only the first length-prefixed blob is read; any bytes after it in the record are ignored.
    DataReader privateDataReader = new DataReader(new ByteArrayInputStream(dataReader.readStringAsByteArray()));
    
    // The leading value is not used.
    privateDataReader.readMpint();
    
    // The blob stores the domain values as p, g, q, while the spec constructors below take p, q,
    // g, so the names, not the read order, decide the argument order.
    BigInteger p = privateDataReader.readMpint();
    BigInteger g = privateDataReader.readMpint();
    BigInteger q = privateDataReader.readMpint();
    
    BigInteger y = privateDataReader.readMpint();
    BigInteger x = privateDataReader.readMpint();
    
    return new KeyPairSpec(ALGORITHM, new DSAPublicKeySpec(
      y,
      p,
      q,
      g), new DSAPrivateKeySpec(
      x,
      p,
      q,
      g));
  }
}
