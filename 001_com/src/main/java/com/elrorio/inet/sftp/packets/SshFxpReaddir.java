/*
 * Models the SFTP request of type 12, which carries a directory handle as raw bytes. readFrom
 * rebuilds a packet by reading the request id and then the handle, and writeTo emits the
 * SftpPacket header followed by that same handle, so each one mirrors the other. accept hands the
 * packet to PacketDispatcher.onSshFxpReaddir, and toString joins a prefix built in the static
 * block with the handle.
 */
package com.elrorio.inet.sftp.packets;

import com.elrorio.inet.sftp.SftpPacket;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.inet.ssh.types.SshUint32;
import com.elrorio.util.Checks;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SshFxpReaddir
  extends SftpPacket
  implements Dispatchable
{
  public static final int TYPE = 12;
  private final byte[] handle;
  
  public static SftpPacket readFrom(InputStream in, String charset)
    throws IOException
  {
    // The id comes first in the stream, so it is read before the handle; the handle is read as
    // bytes with no charset.
    long id = SshUint32.readLongFrom(in);
    return new SshFxpReaddir(id, SshString.readValue(in));
  }
  
  /**
   * Chains to the public constructor so Checks.notNull runs on this path too, then sets the id;
   * this() must be the first statement.
   */
  private SshFxpReaddir(long id, byte[] handle)
  {
    this(handle);
    setId(id);
  }
  
  public SshFxpReaddir(byte[] handle)
  {
    super(TYPE);
    Checks.notNull(handle);
    this.handle = handle;
  }
  
  /**
   * Returns the stored array itself, not a copy, so writes into it change what writeTo later
   * sends.
   */
  public byte[] getHandle()
  {
    return this.handle;
  }
  
  public void writeTo(OutputStream out, String charset)
    throws IOException
  {
    super.writeTo(out, charset);
    SshString.writeValue(this.handle, out);
  }
  
  public SftpPacket accept(PacketDispatcher packetDispatcher)
    throws IOException
  {
    Checks.notNull(packetDispatcher);
    return packetDispatcher.onSshFxpReaddir(this);
  }
  
  @Override
  public String toString() {

    return new StringBuilder().append(strings).append(this.handle).toString();

  }

  private static final String strings;

  // Decodes the XOR-masked string constant.
  static
  {
    final char[] buf = "".toCharArray();
    // Each char is XORed with one of five keys picked by index mod 5; for example, index 7 gives 7
    // % 5 = 2 and uses key 44.
    for(int i = 0, len = buf.length;i < len;i++)
      switch(i%5)
      {
        case 0: {
          buf[i] = (char) ((int) buf[i] ^ 6);
          break;
        }
        case 1: {
          buf[i] = (char) ((int) buf[i] ^ 16);
          break;
        }
        case 2: {
          buf[i] = (char) ((int) buf[i] ^ 44);
          break;
        }
        case 3: {
          buf[i] = (char) ((int) buf[i] ^ 120);
          break;
        }
        default: {
          buf[i] = (char) ((int) buf[i] ^ 43);
          break;
        }
      }

    strings = new String(buf).intern();
  }

}
