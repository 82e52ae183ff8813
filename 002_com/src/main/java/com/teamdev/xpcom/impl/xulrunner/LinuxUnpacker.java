/*
 * Installs the bundled Linux xulrunner by copying the tar.bz2 resource into the destination
 * directory and running the system tar command there to extract it. unpack makes sure the
 * destination is a directory. extractArchive then writes the temporary archive with writeToFile,
 * runs tar and checks its exit code. It removes the archive in a finally block, so the archive is
 * deleted whether extraction succeeds or fails.
 */
package com.teamdev.xpcom.impl.xulrunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class LinuxUnpacker implements Unpacker {

  private static final String LINUX_RESOURCE = "/xulrunner-linux.tar.bz2";
  private static final String TAR_COMMAND = "tar --extract --bzip2 --file=";
  private static final int BUFFER_SIZE = 10 * 1024 * 1024;

  public void unpack(File destination) throws IOException {
    InputStream resourceAsStream = getClass().getResourceAsStream(LINUX_RESOURCE);
    if (destination.exists() && !destination.isDirectory()) {
      throw new IllegalStateException("Xulrunner destination cannot be created. " +
              "Clrear destination folder or use GRE_HOME java property");
    } else if (!destination.exists()) {
      destination.mkdir();
    }


    try {
      extractArchive(resourceAsStream, destination);
    } finally {
      resourceAsStream.close();
    }

  }

  private void extractArchive(InputStream resourceAsStream, File destination) throws IOException {
    // LINUX_RESOURCE starts with a slash, but File joins it as a child, which gives
    // destination/xulrunner-linux.tar.bz2.
    File tempFile = new File(destination, LINUX_RESOURCE);
    tempFile.createNewFile();
    try {
      writeToFile(resourceAsStream, tempFile);
      // Splitting gives tar, --extract, --bzip2 and --file=. Appending the path to the last
      // element makes a single --file=/abs/path argument, so a path containing spaces stays one
      // argument.
      String[] command = TAR_COMMAND.split(" ");
      command[command.length - 1] += tempFile.getAbsolutePath();
      // Using destination as the working directory makes tar extract into it.
      Process tar = Runtime.getRuntime().exec(command, null, destination);

      // The exit code is checked only after waiting, since exitValue throws while the process is
      // still running.
      tar.waitFor();
      if (0 != tar.exitValue()) {
        throw new IllegalStateException("Xulrunner unarhiving fails, propably Jar archive is corrupt!");
      }
    } catch (InterruptedException e) {
      // When interrupted, the flag is restored and the extraction is reported as failed. The
      // temporary file is still deleted.
      Thread.currentThread().interrupt();
      throw new InterruptedIOException("Xulrunner unarchiving was interrupted");
    } finally {
      tempFile.delete();
    }
  }

  private void writeToFile(InputStream resourceAsStream, File tempFile) throws IOException {

    FileChannel out = new FileOutputStream(tempFile).getChannel();
    byte[] bytes = new byte[BUFFER_SIZE];

    ByteBuffer buffer = ByteBuffer.allocate(BUFFER_SIZE);

    try {
      int read = resourceAsStream.read(bytes);
      while (read > -1) {
        // A read returns at most BUFFER_SIZE bytes, so it fits in the cleared buffer of the same
        // size before that buffer is flipped and written.
        buffer.put(bytes, 0, read);
        buffer.flip();
        out.write(buffer);
        buffer.clear();
        read = resourceAsStream.read(bytes);
      }
    } finally {
      out.close();
    }
  }

}
