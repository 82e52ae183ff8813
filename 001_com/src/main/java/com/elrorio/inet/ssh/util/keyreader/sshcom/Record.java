/*
 * Holds one stored key: its algorithm name, the name of the cipher protecting it, a comment map
 * and the key-pair bytes. The map is copied and the bytes cloned on the way in and out, so
 * callers' maps and arrays are not shared with it. decrypt and encrypt return new Records built by
 * running a Cipher over the bytes; CipherFactory supplies that Cipher and IKeyFactory keys it.
 */
package com.elrorio.inet.ssh.util.keyreader.sshcom;

import com.elrorio.inet.ssh.util.keyreader.CipherFactory;
import com.elrorio.inet.ssh.util.keyreader.FormatException;
import com.elrorio.inet.ssh.util.keyreader.IKeyFactory;
import com.elrorio.util.Checks;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.crypto.Cipher;

public class Record
{
  public static final String NO_ENCRYPTION = decode("".toCharArray()).intern();
  private static final String[] labels = {decode("".toCharArray()).intern(), decode("".toCharArray()).intern(), decode("".toCharArray()).intern() };
  
  private final String algorithm;
  private final String encryptionAlgorithm;
  private final Map commentMap;
  private final byte[] keyPairData;
  
  // Strings are stored XOR-masked with a five-value key.
  private static String decode(char[] chars)
  {
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      switch (i % 5)
      {
      case 0:
        key = 98;
        break;
      case 1:
        key = 70;
        break;
      case 2:
        key = 20;
        break;
      case 3:
        key = 41;
        break;
      default:
        key = 66;
        break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars);
  }
  
  public Record(String algorithm, String encryptionAlgorithm, Map commentMap, byte[] keyPairData)
  {
    Checks.checkNotNull(algorithm);
    Checks.checkNotNull(encryptionAlgorithm);
    Checks.checkNotNull(commentMap);
    Checks.checkNotNull(keyPairData);
    
    this.algorithm = algorithm;
    this.encryptionAlgorithm = encryptionAlgorithm;
    this.commentMap = new HashMap(commentMap);
    this.keyPairData = ((byte[])keyPairData.clone());
  }
  
  public String getAlgorithm()
  {
    return algorithm;
  }
  
  public boolean isEncrypted()
  {
    // A record counts as plain only when its cipher name equals NO_ENCRYPTION ignoring case; any
    // other name marks it encrypted, whether or not a CipherFactory knows it.
    return !encryptionAlgorithm.equalsIgnoreCase(NO_ENCRYPTION);
  }
  
  public String getEncryptionAlgorithm()
  {
    return encryptionAlgorithm;
  }
  
  public String getComment(String key)
  {
    // Values are cast to String, so a map that held other value types fails here with
    // ClassCastException.
    return (String)commentMap.get(key);
  }
  
  public Iterator comments()
  {
    return commentMap.keySet().iterator();
  }
  
  public byte[] getKeyPairData()
  {
    return (byte[])keyPairData.clone();
  }
  
  public Record decrypt(CipherFactory cipherFactory, IKeyFactory keyFactory)
    throws FormatException
  {
    Checks.checkNotNull(cipherFactory);
    Checks.checkNotNull(keyFactory);
    // A plain record is returned as is, without touching either factory.
    if (!isEncrypted()) {
      return this;
    }
    try
    {
      Cipher decipher = cipherFactory.createDecipher(encryptionAlgorithm, keyFactory);
      // The result carries NO_ENCRYPTION, so a second decrypt call returns it unchanged. Cipher,
      // key and padding errors all end up as FormatException with only their message.
      return new Record(algorithm, NO_ENCRYPTION, commentMap, decipher.doFinal(keyPairData));
    }
    catch (Exception e)
    {
      throw new FormatException(e.getMessage());
    }
  }
  
  public Record encrypt(String algorithm, CipherFactory cipherFactory, IKeyFactory keyFactory) throws FormatException
  {
    Checks.checkNotEmpty(algorithm);
    Checks.checkNotNull(cipherFactory);
    Checks.checkNotNull(keyFactory);
    try
    {
      Cipher cipher = cipherFactory.createEncipher(algorithm, keyFactory);
      return new Record(this.algorithm, algorithm, commentMap, cipher.doFinal(keyPairData));
    }
    catch (Exception e)
    {
      throw new FormatException(e.getMessage());
    }
  }
  
  @Override
  public String toString()
  {
    // The label picked after labels[1] follows isEncrypted, so the text changes between a record
    // and the result of its decrypt or encrypt.
    return algorithm + labels[1] + (isEncrypted() ? labels[2] : labels[0]);
  }
}
