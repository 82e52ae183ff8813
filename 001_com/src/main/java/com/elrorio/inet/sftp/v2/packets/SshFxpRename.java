package com.elrorio.inet.sftp.v2.packets;

import com.elrorio.inet.sftp.SftpPacket;
import com.elrorio.inet.sftp.packets.Dispatchable;
import com.elrorio.inet.sftp.packets.PacketDispatcher;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.inet.ssh.types.SshUint32;
import com.elrorio.util.Checks;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 *  Sent to the server to perform a file rename.  The server responds with a status packet
 *  containing the result of the request.
 **/
public class SshFxpRename extends SftpPacket implements Dispatchable {

  public static SftpPacket readFrom(InputStream in, String charset) throws IOException {
    int count = counter;

    long id = SshUint32.readLongFrom(in);
    String oldPath = SshString.readValue(in, charset);
    String newPath = SshString.readValue(in, charset);
    SftpPacket result = new SshFxpRename(oldPath, newPath);
    result.setId(id);

    if (Checks.counter != 0) {
      count++;
      counter = count;
    }
    return result;
  }

  // members
  private final String oldPath;
  private final String newPath;

  /**
    * @param oldPath the path of the file that is to be renamed. Cannot be <code>null</code>.
    * @param newPath the new name for the file.  Cannot be <code>null</code>.
    **/
  public SshFxpRename(String oldPath, String newPath) {
    super(TYPE);

    Checks.checkNotNull((Object) oldPath);
    Checks.checkNotNull((Object) newPath);

    this.oldPath = oldPath;
    this.newPath = newPath;
  }

  /**
    * Fetches the path of the file that has to be renamed.
    **/
  public String getOldPath() {
    return oldPath;
  }

  /**
    * Fetches the new name for the file being renamed.
    * @return Returns new file name. This method cannot return <code>null</code>.
    **/
  public String getNewPath() {
    return newPath;
  }

  @Override
  public void writeTo(OutputStream out, String charset) throws IOException {
    super.writeTo(out, charset);
    SshString.writeValue(oldPath, charset, out);
    SshString.writeValue(newPath, charset, out);
  }

  public SftpPacket accept(PacketDispatcher dispatcher) throws IOException {
    Checks.checkNotNull(dispatcher);
    return ((PacketDispatcher2)dispatcher).onSshFxpRename(this);
  }

  @Override
  public String toString() {
    int count = counter;

    StringBuffer sb = new StringBuffer();

    sb.append(labels[1]);
    sb.append(labels[0]).append(oldPath);
    sb.append(labels[2]).append(newPath);
    String result = sb.toString();

    if (count != 0) {
      Checks.counter++;
    }
    return result;
  }


  private static final String labels[];

  // XOR-decodes the label strings
  static {
    String strings[] = new String[3];

    char first[] = "".toCharArray();

    for(int i = 0, length = first.length; i < length; i++) {
      int key = 0;

      switch (i % 5) {
      case 0:
        key = 79;
        break;
      case 1:
        key = 71;
        break;
      case 2:
        key = 20;
        break;
      case 3:
        key = 65;
        break;
      default:
        key = 90;
      }

      first[i] ^= key;
    }

    strings[0] = new String(first).intern();

    char second[] = "".toCharArray();

    for(int i = 0, length = second.length; i < length; i++) {
      int key = 0;

      switch (i % 5) {
      case 0:
        key = 79;
        break;
      case 1:
        key = 71;
        break;
      case 2:
        key = 20;
        break;
      case 3:
        key = 65;
        break;
      default:
        key = 90;
      }

      second[i] ^= key;
    }

    strings[1] = new String(second).intern();

    char third[] = "".toCharArray();

    for(int i = 0, length = third.length; i < length; i++) {
      int key = 0;

      switch (i % 5) {
      case 0:
        key = 79;
        break;
      case 1:
        key = 71;
        break;
      case 2:
        key = 20;
        break;
      case 3:
        key = 65;
        break;
      default:
        key = 90;
      }

      third[i] ^= key;
    }

    strings[2] = new String(third).intern();

    labels = strings;
  }



  // constants
  public static final int TYPE = 18;


  public static int counter = 0;
}
