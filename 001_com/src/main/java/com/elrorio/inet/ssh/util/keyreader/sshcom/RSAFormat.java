/*
 * Rebuilds an RSA key pair from a record's key-pair bytes. restoreKeyPair takes the first
 * length-prefixed blob and reads from it, as mpints, the public exponent, the private exponent and
 * the modulus, in that order. The modulus goes into both specs of the returned KeyPairSpec, which
 * is tagged with ALGORITHM, the name getAlgorithm also reports.
 */
package com.elrorio.inet.ssh.util.keyreader.sshcom;

import com.elrorio.inet.ssh.util.keyreader.KeyPairSpec;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;

public class RSAFormat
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
        key = 28;
        break;
      case 1:
        key = 53;
        break;
      case 2:
        key = 19;
        break;
      case 3:
        key = 124;
        break;
      default:
        key = 27;
        break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars);
  }
  
  @Override
  protected String getAlgorithm() {
    return ALGORITHM;
  }
  
  @Override
  protected KeyPairSpec restoreKeyPair(Record record) throws IOException
  {
    DataReader dataReader = new DataReader(new ByteArrayInputStream(record.getKeyPairData()));
    
    DataReader privateDataReader = new DataReader(new ByteArrayInputStream(dataReader.readStringAsByteArray()));
    
    BigInteger publicExponent = privateDataReader.readMpint();
    BigInteger privateExponent = privateDataReader.readMpint();
    // Only these three values are read; anything stored after the modulus in the blob is left
    // unread.
    BigInteger modulus = privateDataReader.readMpint();
    
    return new KeyPairSpec(ALGORITHM, new RSAPublicKeySpec(
      modulus,
      publicExponent), new RSAPrivateKeySpec(
      modulus,
      privateExponent));
  }
}
