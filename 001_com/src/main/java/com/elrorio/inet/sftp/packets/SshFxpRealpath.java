/*
 * Models the SFTP request of type 16, which carries one path string. readFrom reads the request id
 * and then the path, decoded with the given charset. writeTo writes the SftpPacket header and then
 * the path, encoded with a charset, so one packet can be written and read back when both sides use
 * the same charset. accept sends the packet to PacketDispatcher.onSshFxpRealpath, and toString
 * prefixes the path with a string built at class load.
 */
package com.elrorio.inet.sftp.packets;

import com.elrorio.inet.sftp.SftpPacket;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.inet.ssh.types.SshUint32;
import com.elrorio.util.Checks;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SshFxpRealpath
  extends SftpPacket
  implements Dispatchable
{
  public static final int TYPE = 16;
  private final String path;
  
  public static SftpPacket readFrom(InputStream in, String charset)
    throws IOException
  {
    long id = SshUint32.readLongFrom(in);
    // The charset argument turns the path bytes into a String; a different charset at the other
    // end can turn the same bytes into different text.
    return new SshFxpRealpath(id, SshString.readValue(in, charset));
  }
  
  /**
   * Runs the public constructor's Checks.notNull first, then stores the id that was read from the
   * stream.
   */
  private SshFxpRealpath(long id, String path)
  {
    this(path);
    setId(id);
  }
  
  public SshFxpRealpath(String path)
  {
    super(TYPE);
    Checks.notNull((Object) path);
    this.path = path;
  }
  
  public String getPath()
  {
    return this.path;
  }
  
  public void writeTo(OutputStream out, String charset)
    throws IOException
  {
    super.writeTo(out, charset);
    SshString.writeValue(this.path, charset, out);
  }
  
  public SftpPacket accept(PacketDispatcher packetDispatcher)
    throws IOException
  {
    Checks.notNull(packetDispatcher);
    return packetDispatcher.onSshFxpRealpath(this);
  }
  
  @Override
  public String toString() {

    return new StringBuilder().append(strings).append(this.path).toString();

  }

  private static final String strings;

  // Decodes the XOR-masked string constant.
  static
  {
    final char[] buf = "".toCharArray();
    // The key cycles every five chars; index 3 and index 8 both use key 75, because 3 % 5 and 8 %
    // 5 are both 3.
    for(int i = 0, len = buf.length;i < len;i++)
      switch(i%5)
      {
        case 0: {
          buf[i] = (char) ((int) buf[i] ^ 115);
          break;
        }
        case 1: {
          buf[i] = (char) ((int) buf[i] ^ 38);
          break;
        }
        case 2: {
          buf[i] = (char) ((int) buf[i] ^ 93);
          break;
        }
        case 3: {
          buf[i] = (char) ((int) buf[i] ^ 75);
          break;
        }
        default: {
          buf[i] = (char) ((int) buf[i] ^ 10);
          break;
        }
      }

    strings = new String(buf).intern();
  }

}
