/*
 * Installs the bundled Windows or macOS xulrunner. It copies the matching zip resource to a
 * temporary file in the destination and then extracts every entry with a thread pool. unpack opens
 * the copy as a ZipFile. extractAll creates directories on the calling thread, submits one copy
 * task per file, waits for the pool and reports the first failed task as a RuntimeException. The
 * zip and the temporary copy are closed and deleted in finally blocks.
 */
package com.teamdev.xpcom.impl.xulrunner;

import com.jniwrapper.PlatformContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

class ZipUnpacker implements Unpacker {

  private static final String WINDOWS_RESOURCE = "/xulrunner-windows.zip";
  private static final String MAC_RESOURCE = "/xulrunner-mac.zip";

  public String getResourcePath() {
    if (PlatformContext.isMacOS()) {
      return MAC_RESOURCE;
    } else if (PlatformContext.isWindows()) {
      return WINDOWS_RESOURCE;
    } else {
      throw new IllegalStateException("Operating system not supported by this unpacker yet. If you see this " +
              "you are probably one of the JxBrowser developers. Please " +
              "update code bellow to provide new operating system");
    }
  }

  public void unpack(File destination) throws IOException {
    if (destination.exists() && !destination.isDirectory()) {
      throw new IllegalStateException("Xulrunner destination cannot be created. " +
              "Clear destination folder or use GRE_HOME java property");
    } else if (!destination.exists()) {
      destination.mkdir();
    }

    InputStream source = getClass().getResourceAsStream(getResourcePath());
    // The resource path begins with a slash, but as a child of destination it names a file inside
    // it, for example destination/xulrunner-windows.zip.
    File temporaryArchive = new File(destination, getResourcePath());
    ZipFile arhive = null;
    try {
      copyToFile(source, temporaryArchive);
      arhive = new ZipFile(temporaryArchive);
      extractAll(arhive, destination);
    } finally {
      if (null != arhive) {
        arhive.close();
      }
      temporaryArchive.delete();
    }
  }

  private void copyToFile(InputStream source, File temporaryArchive) throws IOException {
    temporaryArchive.createNewFile();
    FileChannel temp = new FileOutputStream(temporaryArchive).getChannel();
    try {
      copyStream(source, temp);
    } finally {
      source.close();
      temp.close();
    }
  }

  private void extractAll(ZipFile arhive, File destination) throws IOException {
    // Four threads per processor, for example 16 threads on a machine with four processors.
    final ExecutorService pool = Executors.newFixedThreadPool(4 * Runtime.getRuntime().availableProcessors());
    final List<Future<?>> futures = new ArrayList<Future<?>>();
    try {
    for (Enumeration en = arhive.entries(); en.hasMoreElements();) {
      final ZipEntry entry = (ZipEntry) en.nextElement();
      // Entry names are joined to destination exactly as stored in the archive.
      File nextFile = new File(destination, entry.getName());

      if (entry.isDirectory()) {
        boolean mkdir = nextFile.mkdirs();
        // mkdirs returns false when the directory already exists, so only a directory that is
        // still missing is an error.
        if (!mkdir && !nextFile.exists()) {
          throw new RuntimeException("Unzip cann't create directory: " + nextFile.getPath());
        }
      } else {
        final File dest = nextFile;

        // A file entry can come before its directory entry, so a missing parent is created here.
        if (!dest.getParentFile().exists()) {
          boolean mkdir = dest.getParentFile().mkdirs();
          if (!mkdir) {
            throw new RuntimeException("Unzip cann't create directory: " + dest.getParent());
          }
        }
        // The output file and the entry stream are opened on this thread and handed to the task,
        // which closes both when its copy ends.
        final FileChannel channel = new FileOutputStream(dest).getChannel();
        final InputStream stream = arhive.getInputStream(entry);
        futures.add(pool.submit(new Runnable() {
          public void run() {
            try {
              try {
                copyStream(stream, channel);
              } finally {
                stream.close();
                channel.close();
              }
            } catch (IOException e) {
              throw new RuntimeException(e);
            }
          }
        }));
      }
    }
    } finally {
      // shutdown stops new submissions but lets queued copies finish. It sits in finally so the
      // pool is shut down even when listing entries fails.
      pool.shutdown();
    }
    try {
      // All copies share a 60-second limit. On timeout they are interrupted and waited for without
      // limit, and then the unpack fails.
      if (!pool.awaitTermination(60, TimeUnit.SECONDS)) {
        pool.shutdownNow();
        pool.awaitTermination(Long.MAX_VALUE, TimeUnit.NANOSECONDS);
        throw new RuntimeException("JxBrowser critical! Xulrunner is not unpacked properly.");
      }
      // Results are checked in submission order, and the first failed task's cause is rethrown.
      for (Future<?> future : futures) {
        try {
          future.get();
        } catch (ExecutionException ee) {
          throw new RuntimeException("JxBrowser critical! Xulrunner is not unpacked properly.", ee.getCause());
        }
      }
    } catch (InterruptedException e) {
      // On interrupt the flag is restored, the writers are interrupted and the method fails.
      Thread.currentThread().interrupt();
      pool.shutdownNow();
      throw new InterruptedIOException("Xulrunner unpacking was interrupted");
    }
  }

  private void copyStream(InputStream source, FileChannel temp) throws IOException {
    Runtime rt = Runtime.getRuntime();
    // The buffer is free heap divided by four per processor, matching the pool size. For example,
    // 400 MB free on four processors gives 25 MB per copy.
    byte[] b = new byte[(int) (rt.freeMemory() / (4 * rt.availableProcessors()))];
    ByteBuffer buff = ByteBuffer.allocateDirect(b.length);
    int read = source.read(b);
    while (read > -1) {
      // A read returns at most b.length bytes, so it fits in the cleared buffer of the same size.
      buff.put(b, 0, read);
      buff.flip();
      temp.write(buff);
      buff.clear();
      read = source.read(b);
    }
  }
}
