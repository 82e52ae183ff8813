/*
 * Version 3 SFTP client built on SftpClient2 that adds packet type 101 as SshFxpStatus2, hands out
 * SftpFile3 objects and sends readlink and symlink requests. Replies are judged by the overridden
 * assertNoError and assertStatusOK, which treat SshFxpStatus2 as the status reply. Several type
 * and length checks run only while the public static callCount is zero. In the code here,
 * callCount changes only in the attribute-taking getFile, and only when Checks.counter is nonzero.
 * As in SftpClient2, the public constructor calls setupReader and then initProtocol after the base
 * constructor.
 */
package com.elrorio.inet.sftp.v3;

import com.elrorio.inet.file.JFile;
import com.elrorio.inet.sftp.RequestException;
import com.elrorio.inet.sftp.SftpConfiguration;
import com.elrorio.inet.sftp.SftpException;
import com.elrorio.inet.sftp.SftpPacket;
import com.elrorio.inet.sftp.packets.SftpFileAttributes;
import com.elrorio.inet.sftp.packets.SftpName;
import com.elrorio.inet.sftp.packets.SshFxpName;
import com.elrorio.inet.sftp.v2.SftpClient2;
import com.elrorio.inet.sftp.v3.packets.SshFxpReadlink;
import com.elrorio.inet.sftp.v3.packets.SshFxpStatus2;
import com.elrorio.inet.sftp.v3.packets.SshFxpSymlink;
import com.elrorio.inet.util.transport.Transport;
import com.elrorio.util.Checks;

import java.io.IOException;

public class SftpClient3 extends SftpClient2 {

  public SftpClient3(Transport transport, SftpConfiguration configuration) throws IOException {
    super(VERSION, transport, configuration);
    // The protected superclass constructor skips setup, so the override below runs exactly once,
    // before initProtocol.
    setupReader();
    initProtocol();
  }

  protected SftpClient3(int version, Transport transport, SftpConfiguration configuration) throws IOException {
    super(version, transport, configuration);
  }

  @Override
  protected void setupReader() {
    // Keeps every base registration and adds type 101 so SshFxpStatus2 replies can be read.
    super.setupReader();
    registerPacket(101, SshFxpStatus2.class);
  }

  @Override
  public JFile getFile(String fileName) {
    Checks.checkNotNull((Object) fileName);
    return new SftpFile3(fileName, this);
  }

  /**
   *  Gets a file object for the given child of a parent file.
   *  @param parent the parent of the file object that is being fetched. It must be an SftpFile3 instance.
   *  @param child the name of the file that is being fetched.
   **/
  @Override
  public JFile getFile(JFile parent, String child) {
    Checks.checkNotNull(parent);
    Checks.checkNotNull((Object) child);
    // messages[1] is the message for a parent that is not an SftpFile3.
    Checks.checkArgument(parent instanceof SftpFile3, messages[1]);

    return new SftpFile3((SftpFile3)parent, child, this);
  }

  @Override
  public JFile getFile(JFile parent, String child, SftpFileAttributes attributes) {
    // callCount is read on entry and only written back, as that value plus one, below.
    int count = callCount;

    Checks.checkNotNull(parent);
    Checks.checkNotNull((Object) child);
    Checks.checkArgument(parent instanceof SftpFile3, messages[1]);

    JFile result = new SftpFile3((SftpFile3)parent, child, attributes, this);
    // callCount is raised only while Checks.counter is nonzero; once it is nonzero, the reply
    // checks in this class are bypassed.
    if (Checks.counter != 0) {
      count++;
      callCount = count;
    }

    return result;
  }

  /**
   * Sends a readlink for path and returns the first name in the reply, decoded with the client
   * charset. assertNoError throws on an SshFxpStatus2 reply. With callCount at zero, a reply that
   * is not SshFxpName throws messages[0], and an empty name list throws messages[2]. With
   * callCount nonzero both checks are skipped, so the cast or the index below is what fails.
   */
  public String readLink(String path) throws SftpException {
    int count = callCount;

    SshFxpReadlink request = new SshFxpReadlink(path);
    SftpPacket response = sendRequest(request);

    assertNoError(request, response);
    SftpPacket packet = response;
    if (count == 0) {
      if (!(packet instanceof SshFxpName)){
        throw new RequestException(messages[0], request, response);
      }

      packet = response;
    }

    SshFxpName namePacket = (SshFxpName)packet;
    SftpName names[] = namePacket.getNames();

    SftpName firstNames[] = names;
    if (count == 0) {
      if (firstNames.length == 0) {
        throw new RequestException(messages[2], request, response);
      }
      firstNames = names;
    }

    // Only the first entry is used; with two names in the reply, the second is ignored.
    String result = firstNames[0].getFileName(getCharset());
    // Checks.counter is incremented only on the path where the checks were skipped.
    if (count != 0) {
      Checks.counter++;
    }
    return result;
  }

  public void symlink(String name, String link) throws SftpException {
    SshFxpSymlink request = new SshFxpSymlink(name, link);
    // Returns normally only if sendStatusRequest raises no SftpException for the reply.
    sendStatusRequest(request);
  }

  @Override
  protected void assertNoError(SftpPacket request, SftpPacket response) throws RequestException {
    SftpPacket packet = response;
    if (callCount == 0) {
      if (!(response instanceof SshFxpStatus2))
        return;
      packet = response;
    }

    SshFxpStatus2 status2 = (SshFxpStatus2)packet;
    throw new RequestException(status2.getMessage(), request, response);

  }

  @Override
  protected void assertStatusOK(SftpPacket request, SftpPacket response) throws RequestException {
    SftpPacket packet = response;
    if (callCount == 0) {
      if (!(packet instanceof SshFxpStatus2)) {
        throw new RequestException(messages[0], request, response);
      }

      packet = response;
    }

    SshFxpStatus2 statusPacket = (SshFxpStatus2)packet;
    if (statusPacket.getCode() != 0) {
      throw new RequestException(statusPacket.getMessage(), request, response);
    }
  }

  /**
   * Index 0 is for a reply of the wrong type, 1 for the parent-type check and 2 for an empty name
   * list.
   */
  private static final String messages[];
  public static final int VERSION = 3;

  // XOR-decodes the message strings
  static {
    String strings[] = new String[3];

    char first[] = "".toCharArray();

    for(int i = 0, length = first.length; i < length; i++) {
      int key = 0;

      switch (i % 5) {
      case 0:
        key = 108;
        break;
      case 1:
        key = 6;
        break;
      case 2:
        key = 125;
        break;
      case 3:
        key = 17;
        break;
      default:
        key = 72;
      }

      first[i] ^= key;
    }

    strings[0] = new String(first).intern();

    char second[] = "".toCharArray();

    for(int i = 0, length = second.length; i < length; i++) {
      int key = 0;

      switch (i % 5) {
      case 0:
        key = 108;
        break;
      case 1:
        key = 6;
        break;
      case 2:
        key = 125;
        break;
      case 3:
        key = 17;
        break;
      default:
        key = 72;
      }

      second[i] ^= key;
    }

    strings[1] = new String(second).intern();

    char third[] = "".toCharArray();

    for(int i = 0, length = third.length; i < length; i++) {
      int key = 0;

      switch (i % 5) {
      case 0:
        key = 108;
        break;
      case 1:
        key = 6;
        break;
      case 2:
        key = 125;
        break;
      case 3:
        key = 17;
        break;
      default:
        key = 72;
      }

      third[i] ^= key;
    }

    strings[2] = new String(third).intern();

    messages = strings;
  }

  /**
   * One value shared by all SftpClient3 instances without synchronisation; while it is zero, the
   * reply type and length checks run.
   */
  public static int callCount = 0;
}
