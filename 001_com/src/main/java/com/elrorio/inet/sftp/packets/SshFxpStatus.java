/*
 * Models the SFTP reply of type 101, which carries a numeric status code. readFrom reads the
 * request id as a long and the code as an int. The private constructor chains to the public one
 * and then sets the id. writeTo writes the SftpPacket header followed by the code. Unlike the
 * request packets, this class does not implement Dispatchable and has no accept method. toString
 * builds its text from two strings made in the static block and the code.
 */
package com.elrorio.inet.sftp.packets;

import com.elrorio.inet.sftp.SftpPacket;
import com.elrorio.inet.ssh.types.SshUint32;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SshFxpStatus
  extends SftpPacket
{
  public static final int TYPE = 101;
  /**
   * Protected, so subclasses can read the code directly; it is final and set only in the
   * constructor.
   */
  protected final int code;
  
  public static SftpPacket readFrom(InputStream in, String charset)
    throws IOException
  {
    long id = SshUint32.readLongFrom(in);
    // The id is read first and the code second, using the long and int readers of SshUint32
    // respectively.
    return new SshFxpStatus(id, SshUint32.readIntFrom(in));
  }
  
  private SshFxpStatus(long id, int code)
  {
    // this(code) must run first, so the id is set only after the type and code are in place.
    this(code);
    setId(id);
  }
  
  /**
   * No range check is made, so any int, including negative values, is stored and written
   * unchanged.
   */
  public SshFxpStatus(int code)
  {
    super(TYPE);
    this.code = code;
  }
  
  public int getCode()
  {
    return this.code;
  }
  
  public void writeTo(OutputStream out, String charset)
    throws IOException
  {
    super.writeTo(out, charset);
    SshUint32.writeIntTo(this.code, out);
  }
  
  @Override
  public String toString() {

    StringBuffer resultBuffer = new StringBuffer();
    // The text is strings[1], then strings[0], then the code as a decimal number.
    resultBuffer.append(strings[1]);
    resultBuffer.append(strings[0]).append(this.code);
    return resultBuffer.toString();

  }

  private static final String[] strings;

  // Decodes the XOR-masked string constants.
  static
  {
    final String[] decryptedStrings = new String[2];
    // Both buffers go through the same five-key rotation; index 1 uses key 96 in either buffer.
    final char[] buf = "".toCharArray();
    for(int i = 0, len = buf.length;i < len;i++)
      switch(i%5)
      {
        case 0: {
          buf[i] = (char) ((int) buf[i] ^ 84);
          break;
        }
        case 1: {
          buf[i] = (char) ((int) buf[i] ^ 96);
          break;
        }
        case 2: {
          buf[i] = (char) ((int) buf[i] ^ 29);
          break;
        }
        case 3: {
          buf[i] = (char) ((int) buf[i] ^ 44);
          break;
        }
        default: {
          buf[i] = (char) ((int) buf[i] ^ 88);
          break;
        }
      }
    decryptedStrings[0] = new String(buf).intern();
    final char[] buf0 = "".toCharArray();
    for(int i = 0, len = buf0.length;i < len;i++)
      switch(i%5)
      {
        case 0: {
          buf0[i] = (char) ((int) buf0[i] ^ 84);
          break;
        }
        case 1: {
          buf0[i] = (char) ((int) buf0[i] ^ 96);
          break;
        }
        case 2: {
          buf0[i] = (char) ((int) buf0[i] ^ 29);
          break;
        }
        case 3: {
          buf0[i] = (char) ((int) buf0[i] ^ 44);
          break;
        }
        default: {
          buf0[i] = (char) ((int) buf0[i] ^ 88);
          break;
        }
      }
    decryptedStrings[1] = new String(buf0).intern();
    strings = decryptedStrings;
  }

}
