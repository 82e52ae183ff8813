/*
 * Version 2 SFTP client that builds SftpFile2 objects from a path or a parent/child pair and sends
 * rename requests through the inherited sendStatusRequest. Parent-taking overloads accept only
 * SftpFile2 parents before casting them. The public constructor passes VERSION to SftpClient, then
 * calls setupReader and initProtocol in that order. The protected constructor does neither, so
 * SftpClient3 can run its own overridden setupReader once before starting the protocol. The static
 * toggle is flipped here and read by SftpFile2.renameTo.
 */
package com.elrorio.inet.sftp.v2;

import com.elrorio.inet.file.JFile;
import com.elrorio.inet.sftp.SftpClient;
import com.elrorio.inet.sftp.SftpConfiguration;
import com.elrorio.inet.sftp.SftpException;
import com.elrorio.inet.sftp.packets.SftpFileAttributes;
import com.elrorio.inet.sftp.v2.packets.SshFxpRename;
import com.elrorio.inet.util.transport.Transport;
import com.elrorio.util.Checks;

import java.io.IOException;

public class SftpClient2 extends SftpClient {

  public SftpClient2(Transport transport, SftpConfiguration configuration) throws IOException {
    super(VERSION, transport, configuration);
    setupReader();
    initProtocol();
  }

  protected SftpClient2(int version, Transport transport, SftpConfiguration configuration) throws IOException {
    super(version, transport, configuration);
  }

  @Override
  public JFile getFile(String fileName) {
    Checks.checkNotNull((Object) fileName);
    return new SftpFile2(fileName, this);
  }

  @Override
  public JFile getFile(JFile parent, String child) {
    Checks.checkNotNull(parent);
    Checks.checkNotNull((Object) child);
    // Guards the cast below, which accepts only SftpFile2 parents.
    Checks.checkArgument(parent instanceof SftpFile2, clientCheckMessage);

    return new SftpFile2((SftpFile2)parent, child, this);
  }

  @Override
  public JFile getFile(JFile parent, String child, SftpFileAttributes attributes) {
    // toggle is captured on entry so it can be inverted from this value, not from whatever it
    // holds later.
    boolean toggleValue = toggle;

    Checks.checkNotNull(parent);
    Checks.checkNotNull((Object) child);
    Checks.checkArgument(parent instanceof SftpFile2, clientCheckMessage);

    SftpFile2 result = new SftpFile2((SftpFile2)parent, child, attributes,  this);
    // When Checks.counter is nonzero, toggle ends as the opposite of its entry value; otherwise it
    // is left unchanged.
    if (Checks.counter != 0) {
      toggle = !toggleValue;
    }
    return result;
  }

  public void rename(String oldName, String newName) throws SftpException {
    // Any SftpException raised while sending or checking the reply reaches the caller, because
    // nothing here catches it.
    sendStatusRequest(new SshFxpRename(oldName, newName));
  }

  /**
   * Message for the parent-type check in both parent-taking getFile overloads; assigned once by
   * the static block.
   */
  private static final String clientCheckMessage;
  public static final int VERSION = 2;
  /**
   * Shared static flag for all instances with no synchronisation; when true, SftpFile2.renameTo
   * increments Checks.counter.
   */
  public static boolean toggle;

  // XOR-decodes the message string
  static {
    char chars[] = "".toCharArray();

    // Each char is XORed with one of five keys chosen by its index mod 5.
    for(int i = 0, length = chars.length; i < length; i++) {
      int key = 0;

      switch (i % 5) {
      case 0:
        key = 33;
        break;
      case 1:
        key = 84;
        break;
      case 2:
        key = 44;
        break;
      case 3:
        key = 47;
        break;
      default:
        key = 11;
      }

      chars[i] ^= key;
    }

    clientCheckMessage = new String(chars).intern();
  }


}
