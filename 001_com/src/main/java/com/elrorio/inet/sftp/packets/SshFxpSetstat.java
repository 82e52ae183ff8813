/*
 * Models the SFTP request of type 9, which pairs a path with a SftpFileAttributes value. readFrom
 * reads the request id, then the path decoded with a charset, then the attributes through
 * SftpFileAttributes.readFrom. It builds the packet with the public constructor and sets the id on
 * it afterwards. writeTo writes the SftpPacket header, the path and then the attributes, in the
 * same order that readFrom expects. accept routes the packet to PacketDispatcher.onSshFxpSetstat.
 * toString puts the path and attributes between three strings made in the static block.
 */
package com.elrorio.inet.sftp.packets;

import com.elrorio.inet.sftp.SftpPacket;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.inet.ssh.types.SshUint32;
import com.elrorio.util.Checks;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SshFxpSetstat
  extends SftpPacket
  implements Dispatchable
{
  public static final int TYPE = 9;
  private final String path;
  private final SftpFileAttributes attrs;
  
  public static SftpPacket readFrom(InputStream in, String charset)
    throws IOException
  {
    long id = SshUint32.readLongFrom(in);
    // The arguments are evaluated left to right, so the path is read before the attributes, which
    // matches the order in writeTo.
    SftpPacket sftpPacket = new SshFxpSetstat(SshString.readValue(in, charset), SftpFileAttributes.readFrom(in, charset));
    // There is no private id constructor here, so the id is applied to the finished packet; it is
    // read first because it comes first in the stream.
    sftpPacket.setId(id);
    return sftpPacket;
  }
  
  /**
   * Both fields are passed to Checks.notNull before either is stored.
   */
  public SshFxpSetstat(String path, SftpFileAttributes attrs)
  {
    super(TYPE);
    Checks.notNull((Object) path);
    Checks.notNull(attrs);
    this.path = path;
    this.attrs = attrs;
  }
  
  public String getPath()
  {
    return this.path;
  }
  
  public SftpFileAttributes getAttrs()
  {
    return this.attrs;
  }
  
  public void writeTo(OutputStream out, String charset)
    throws IOException
  {
    super.writeTo(out, charset);
    SshString.writeValue(this.path, charset, out);
    // The attributes do their own encoding and go last, so nothing after the path depends on how
    // long they are.
    this.attrs.writeTo(out, charset);
  }
  
  public SftpPacket accept(PacketDispatcher packetDispatcher)
    throws IOException
  {
    Checks.notNull(packetDispatcher);
    return packetDispatcher.onSshFxpSetstat(this);
  }
  
  @Override
  public String toString() {

    // Output order is strings[1], strings[0], the path, strings[2], then the attributes through
    // their own toString.
    StringBuffer resultBuffer = new StringBuffer();
    resultBuffer.append(strings[1]);
    resultBuffer.append(strings[0]).append(this.path);
    resultBuffer.append(strings[2]).append(this.attrs);
    return resultBuffer.toString();

  }

  private static final String[] strings;

  // Decodes the XOR-masked string constants.
  static
  {
    // Three slots are filled in order 0, 1, 2, each from its own char buffer.
    final String[] decryptedStrings = new String[3];
    final char[] buf = "".toCharArray();
    // Every buffer uses the same five keys in the same rotation, so a char's key depends only on
    // its index; index 6 in any buffer uses 38.
    for(int i = 0, len = buf.length;i < len;i++)
      switch(i%5)
      {
        case 0: {
          buf[i] = (char) ((int) buf[i] ^ 96);
          break;
        }
        case 1: {
          buf[i] = (char) ((int) buf[i] ^ 38);
          break;
        }
        case 2: {
          buf[i] = (char) ((int) buf[i] ^ 54);
          break;
        }
        case 3: {
          buf[i] = (char) ((int) buf[i] ^ 63);
          break;
        }
        default: {
          buf[i] = (char) ((int) buf[i] ^ 59);
          break;
        }
      }
    decryptedStrings[0] = new String(buf).intern();
    final char[] buf0 = "".toCharArray();
    for(int i = 0, len = buf0.length;i < len;i++)
      switch(i%5)
      {
        case 0: {
          buf0[i] = (char) ((int) buf0[i] ^ 96);
          break;
        }
        case 1: {
          buf0[i] = (char) ((int) buf0[i] ^ 38);
          break;
        }
        case 2: {
          buf0[i] = (char) ((int) buf0[i] ^ 54);
          break;
        }
        case 3: {
          buf0[i] = (char) ((int) buf0[i] ^ 63);
          break;
        }
        default: {
          buf0[i] = (char) ((int) buf0[i] ^ 59);
          break;
        }
      }
    decryptedStrings[1] = new String(buf0).intern();
    final char[] buf1 = "".toCharArray();
    for(int i = 0, len = buf1.length;i < len;i++)
      switch(i%5)
      {
        case 0: {
          buf1[i] = (char) ((int) buf1[i] ^ 96);
          break;
        }
        case 1: {
          buf1[i] = (char) ((int) buf1[i] ^ 38);
          break;
        }
        case 2: {
          buf1[i] = (char) ((int) buf1[i] ^ 54);
          break;
        }
        case 3: {
          buf1[i] = (char) ((int) buf1[i] ^ 63);
          break;
        }
        default: {
          buf1[i] = (char) ((int) buf1[i] ^ 59);
          break;
        }
      }
    decryptedStrings[2] = new String(buf1).intern();
    // The array is assigned only after all three slots are set, so toString never sees a partly
    // filled array.
    strings = decryptedStrings;
  }

}
