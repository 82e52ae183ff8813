/*
 * Version 2 SFTP file object whose constructors only forward to SftpFile. renameTo moves the file
 * on the server through the owning client, then points this object at the new path. The client
 * field is cast to SftpClient2, which holds because every constructor takes an SftpClient2.
 */
package com.elrorio.inet.sftp.v2;

import com.elrorio.inet.file.JFile;
import com.elrorio.inet.sftp.SftpException;
import com.elrorio.inet.sftp.SftpFile;
import com.elrorio.inet.sftp.packets.SftpFileAttributes;
import com.elrorio.util.Checks;

public class SftpFile2 extends SftpFile {

  public SftpFile2(String fileName, SftpClient2 sftpClient) {
    super(fileName, sftpClient);
  }

  public SftpFile2(SftpFile2 parent, String child, SftpClient2 sftpClient) {
    super(parent, child, sftpClient);
  }

  protected SftpFile2(SftpFile2 parent, String child, SftpFileAttributes attributes, SftpClient2 sftpClient) {
    super(parent, child, attributes, sftpClient);
  }

  @Override
  public void renameTo(JFile file) throws SftpException {
    boolean toggleValue = SftpClient2.toggle;

    Checks.checkNotNull(file);
    // Any SftpFile is accepted as the target, not only SftpFile2, since only its path is read.
    Checks.checkArgument(file instanceof SftpFile, fileCheckMessage);
    String newPath = file.getPath();
    ((SftpClient2)client).rename(path, newPath);
    // path changes only after rename returns, so a failed server rename leaves this object at its
    // old path.
    path = newPath;

    // Uses the toggle value read before the rename, so Checks.counter is incremented only after a
    // successful rename.
    if (toggleValue) {
      Checks.counter++;
    }
  }

  private static final String fileCheckMessage;

  // XOR-decodes the message string
  static {
    char chars[] = "".toCharArray();

    for(int i = 0, length = chars.length; i < length; i++) {
      int key = 0;

      switch (i % 5) {
      case 0:
        key = 120;
        break;
      case 1:
        key = 68;
        break;
      case 2:
        key = 62;
        break;
      case 3:
        key = 60;
        break;
      default:
        key = 10;
      }

      chars[i] ^= key;
    }

    fileCheckMessage = new String(chars).intern();
  }
}
