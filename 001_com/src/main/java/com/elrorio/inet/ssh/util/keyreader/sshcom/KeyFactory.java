/*
 * Turns a passphrase into cipher keys and IVs for IKeyFactory callers. The passphrase is kept as
 * bytes in CHARSET. createKey hashes it with DIGEST_ALGORITHM in chained 16-byte blocks and cuts
 * the result to the requested length. createIv returns a zero-filled array of the requested size.
 * Charset and digest failures are rethrown as RuntimeException carrying only the message.
 */
package com.elrorio.inet.ssh.util.keyreader.sshcom;

import com.elrorio.inet.ssh.util.keyreader.IKeyFactory;
import com.elrorio.util.Checks;

import java.io.UnsupportedEncodingException;
import java.security.Key;
import java.security.MessageDigest;

import javax.crypto.spec.SecretKeySpec;

public class KeyFactory
  implements IKeyFactory
{
  private static final String ERROR_MESSAGE = decode("".toCharArray()).intern();
  private static final String DIGEST_ALGORITHM = decode("".toCharArray()).intern();
  private static final String CHARSET = decode("".toCharArray()).intern();
  private static final int BLOCK_SIZE = 16;
  
  private final byte[] passphrase;
  
  // Strings are stored XOR-masked with a five-value key.
  private static String decode(char[] chars)
  {
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      switch (i % 5)
      {
      case 0:
        key = 120;
        break;
      case 1:
        key = 62;
        break;
      case 2:
        key = 104;
        break;
      case 3:
        key = 77;
        break;
      default:
        key = 49;
        break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars);
  }
  
  public KeyFactory(String passphrase)
  {
    Checks.checkNotNull(passphrase);
    try
    {
      this.passphrase = passphrase.getBytes(CHARSET);
    }
    catch (UnsupportedEncodingException e)
    {
      throw new RuntimeException(e.getMessage());
    }
  }
  
  public String getPassphrase()
  {
    try
    {
      return new String(passphrase, CHARSET);
    }
    catch (UnsupportedEncodingException e)
    {
      throw new RuntimeException(e.getMessage());
    }
  }
  
  public Key createKey(String algorithm, int keyLength)
  {
    try
    {
      MessageDigest digest = MessageDigest.getInstance(DIGEST_ALGORITHM);
      byte[] key = new byte[roundToBlockSize(keyLength)];
      
      // Each block is the first 16 bytes of digest(passphrase followed by all key bytes made so
      // far), and digest() resets the digest for the next block. For keyLength 24 the buffer is 32
      // bytes: block 0 is digest(passphrase), block 1 is digest(passphrase plus block 0), and
      // SecretKeySpec keeps the first 24 bytes.
      int i = 0;
      while (i <= key.length - 16)
      {
        digest.update(passphrase);
        digest.update(key, 0, i);
        System.arraycopy(digest.digest(), 0, key, i, 16);
        i += 16;
      }
      
      return new SecretKeySpec(key, 0, keyLength, algorithm);
    }
    catch (Exception e)
    {
      throw new RuntimeException(e.getMessage());
    }
  }
  
  public byte[] createIv(int blockSize)
  {
    Checks.checkMinimum(blockSize, 0L, ERROR_MESSAGE);
    
    return new byte[blockSize];
  }
  
  private int roundToBlockSize(int keyLength)
  {
    // Raises the length to at least 16, then rounds up to a multiple of BLOCK_SIZE: 5 becomes 16,
    // 24 becomes 32 and 32 stays 32, so the loop above always fills whole blocks.
    keyLength = keyLength > '\020' ? keyLength : '\020';
    int mod16 = keyLength % BLOCK_SIZE;
    if (mod16 != 0) {
      keyLength += BLOCK_SIZE - mod16;
    }
    return keyLength;
  }
}
