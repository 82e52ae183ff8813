/*
 * Models the SFTP request of type 13, which names one file. A packet is built either from a bare
 * file name or by readFrom, which reads the request id and then the name decoded with a charset.
 * writeTo writes the SftpPacket header and then the name, the reverse of readFrom. accept forwards
 * the packet to PacketDispatcher.onSshFxpRemove, and toString adds a prefix made in the static
 * block.
 */
package com.elrorio.inet.sftp.packets;

import com.elrorio.inet.sftp.SftpPacket;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.inet.ssh.types.SshUint32;
import com.elrorio.util.Checks;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SshFxpRemove
  extends SftpPacket
  implements Dispatchable
{
  public static final int TYPE = 13;
  private final String fileName;
  
  public static SftpPacket readFrom(InputStream in, String charset)
    throws IOException
  {
    // The id must be read before the file name, because that is the order writeTo produces after
    // the header.
    long id = SshUint32.readLongFrom(in);
    return new SshFxpRemove(id, SshString.readValue(in, charset));
  }
  
  /**
   * The id is only set after this() returns, so a packet read from a stream passes the same null
   * check as one built by a caller.
   */
  private SshFxpRemove(long id, String fileName)
  {
    this(fileName);
    setId(id);
  }
  
  public SshFxpRemove(String fileName)
  {
    super(TYPE);
    Checks.notNull((Object) fileName);
    this.fileName = fileName;
  }
  
  public String getFileName()
  {
    return this.fileName;
  }
  
  public void writeTo(OutputStream out, String charset)
    throws IOException
  {
    super.writeTo(out, charset);
    // The same charset as the reader's must be used, or the name the peer decodes can differ.
    SshString.writeValue(this.fileName, charset, out);
  }
  
  public SftpPacket accept(PacketDispatcher packetDispatcher)
    throws IOException
  {
    Checks.notNull(packetDispatcher);
    return packetDispatcher.onSshFxpRemove(this);
  }
  
  @Override
  public String toString() {

    return new StringBuilder().append(strings).append(this.fileName).toString();

  }

  private static final String strings;

  // Decodes the XOR-masked string constant.
  static
  {
    final char[] buf = "".toCharArray();
    // Key choice by i % 5: index 4 uses the default key 108, and index 5 starts again at key 126.
    for(int i = 0, len = buf.length;i < len;i++)
      switch(i%5)
      {
        case 0: {
          buf[i] = (char) ((int) buf[i] ^ 126);
          break;
        }
        case 1: {
          buf[i] = (char) ((int) buf[i] ^ 10);
          break;
        }
        case 2: {
          buf[i] = (char) ((int) buf[i] ^ 3);
          break;
        }
        case 3: {
          buf[i] = (char) ((int) buf[i] ^ 23);
          break;
        }
        default: {
          buf[i] = (char) ((int) buf[i] ^ 108);
          break;
        }
      }

    strings = new String(buf).intern();
  }

}
