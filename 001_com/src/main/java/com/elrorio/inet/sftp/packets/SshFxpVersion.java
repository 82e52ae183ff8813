/*
 * Models the SFTP packet of type 2, which holds a version number and a map from extension names to
 * raw byte values. readFrom reads the version and then name/value pairs until the stream reports
 * no more available bytes. Unlike the other packets, it reads no request id, and writeTo writes
 * the type byte itself instead of calling super.writeTo, so no id is written. The constructor
 * copies the given map, getExtensions exposes a read-only view of it, and toString lists each
 * extension's bytes as numbers.
 */
package com.elrorio.inet.sftp.packets;

import com.elrorio.inet.sftp.SftpPacket;
import com.elrorio.inet.ssh.types.SshByte;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.inet.ssh.types.SshUint32;
import com.elrorio.util.Checks;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SshFxpVersion
  extends SftpPacket
{
  public static final int TYPE = 2;
  private final int version;
  /**
   * Owned by this packet; it is filled only by the constructor's putAll, and its HashMap iteration
   * order decides the order in which extensions are written and printed.
   */
  private final Map extensions = new HashMap();
  
  public static SftpPacket readFrom(InputStream in, String charset)
    throws IOException
  {
    boolean controlFlag = SftpFileAttributes.controlFlag;
    // The version comes straight after the type, with no id before it.
    int version = SshUint32.readIntFrom(in);
    Map extensions = new HashMap();
    do
    {
      // The loop stops once available() returns 0 or less, so an empty remainder gives an empty
      // map; it also stops after one pair when SftpFileAttributes.controlFlag is set.
      if (in.available() <= 0)
        break;
      // Names are decoded with the charset and values are kept as bytes; a repeated name replaces
      // the earlier value, because Map.put keeps only the last one.
      extensions.put(SshString.readValue(in, charset), SshString.readValue(in));
    } while (!controlFlag);
    return new SshFxpVersion(version, extensions);
  }
  
  public SshFxpVersion(int version, Map extensions)
  {
    super(TYPE);
    Checks.notNull(extensions);
    this.version = version;
    // putAll copies the entries, so later changes to the caller's map do not reach this packet.
    this.extensions.putAll(extensions);
  }
  
  public int getVersion()
  {
    return this.version;
  }
  
  public Map getExtensions()
  {
    // The view follows the packet's map but rejects changes made through it.
    return Collections.unmodifiableMap(this.extensions);
  }
  
  public void writeTo(OutputStream out, String charset)
    throws IOException
  {
    boolean controlFlag = SftpFileAttributes.controlFlag;
    Checks.notNull(out);
    // Writes the type and version by hand; unlike the other packets, super.writeTo is not called,
    // so no id is emitted.
    SshByte.writeIntTo(this.type, out);
    SshUint32.writeIntTo(this.version, out);
    Iterator iterator = this.extensions.entrySet().iterator();
    do
    {
      if (!iterator.hasNext())
        break;
      Map.Entry entry = (Map.Entry)iterator.next();
      // Keys must be Strings and values byte arrays, or these casts throw ClassCastException.
      SshString.writeValue((String)entry.getKey(), charset, out);
      SshString.writeValue((byte[])(byte[])entry.getValue(), out);
    } while (!controlFlag);
  }
  
  @Override
  public String toString() {
    boolean controlFlag = SftpFileAttributes.controlFlag;
    StringBuffer result = new StringBuffer();
    result.append(strings[0]);
    // The text is strings[0], strings[2] and the version, then for each entry strings[3], the
    // name, strings[1] and the value bytes.
    result.append(strings[2]).append(this.version);
    Iterator iterator = this.extensions.entrySet().iterator();
    do
    {
      if (!iterator.hasNext())
          break;
      Map.Entry entry = (Map.Entry)iterator.next();
      result.append(strings[3]).append(entry.getKey());
      result.append(strings[1]);
      if(controlFlag)
          break;
      byte[] value = (byte[])(byte[])entry.getValue();
      for (int i = 0; i < value.length; i++)
      {
        // Bytes are appended as signed decimal values separated by single spaces, with none after
        // the last one; the value {1, -2} prints as "1 -2".
        result.append(value[i]);
        if (controlFlag)
            continue;
        if (i < value.length - 1)
            result.append(' ');
        if (controlFlag)
            break;
      }
    }while(!controlFlag);

    return result.toString();

  }

  private static final String[] strings;

  // Decodes the XOR-masked string constants.
  static
  {
    // Four slots are filled in order, each from its own buffer, and all use the same five keys by
    // index mod 5.
    final String[] decryptedStrings = new String[4];
    final char[] buf = "".toCharArray();
    for(int i = 0, len = buf.length;i < len;i++)
      switch(i%5)
      {
        case 0: {
          buf[i] = (char) ((int) buf[i] ^ 63);
          break;
        }
        case 1: {
          buf[i] = (char) ((int) buf[i] ^ 118);
          break;
        }
        case 2: {
          buf[i] = (char) ((int) buf[i] ^ 106);
          break;
        }
        case 3: {
          buf[i] = (char) ((int) buf[i] ^ 22);
          break;
        }
        default: {
          buf[i] = (char) ((int) buf[i] ^ 39);
          break;
        }
      }
    decryptedStrings[0] = new String(buf).intern();
    final char[] buf0 = "".toCharArray();
    for(int i = 0, len = buf0.length;i < len;i++)
      switch(i%5)
      {
        case 0: {
          buf0[i] = (char) ((int) buf0[i] ^ 63);
          break;
        }
        case 1: {
          buf0[i] = (char) ((int) buf0[i] ^ 118);
          break;
        }
        case 2: {
          buf0[i] = (char) ((int) buf0[i] ^ 106);
          break;
        }
        case 3: {
          buf0[i] = (char) ((int) buf0[i] ^ 22);
          break;
        }
        default: {
          buf0[i] = (char) ((int) buf0[i] ^ 39);
          break;
        }
      }
    decryptedStrings[1] = new String(buf0).intern();
    final char[] buf1 = "".toCharArray();
    for(int i = 0, len = buf1.length;i < len;i++)
      switch(i%5)
      {
        case 0: {
          buf1[i] = (char) ((int) buf1[i] ^ 63);
          break;
        }
        case 1: {
          buf1[i] = (char) ((int) buf1[i] ^ 118);
          break;
        }
        case 2: {
          buf1[i] = (char) ((int) buf1[i] ^ 106);
          break;
        }
        case 3: {
          buf1[i] = (char) ((int) buf1[i] ^ 22);
          break;
        }
        default: {
          buf1[i] = (char) ((int) buf1[i] ^ 39);
          break;
        }
      }
    decryptedStrings[2] = new String(buf1).intern();
    final char[] buf2 = "".toCharArray();
    for(int i = 0, len = buf2.length;i < len;i++)
      switch(i%5)
      {
        case 0: {
          buf2[i] = (char) ((int) buf2[i] ^ 63);
          break;
        }
        case 1: {
          buf2[i] = (char) ((int) buf2[i] ^ 118);
          break;
        }
        case 2: {
          buf2[i] = (char) ((int) buf2[i] ^ 106);
          break;
        }
        case 3: {
          buf2[i] = (char) ((int) buf2[i] ^ 22);
          break;
        }
        default: {
          buf2[i] = (char) ((int) buf2[i] ^ 39);
          break;
        }
      }
    decryptedStrings[3] = new String(buf2).intern();
    // Publishing the array only after all four slots are set keeps toString from reading a null
    // slot.
    strings = decryptedStrings;
  }

}
