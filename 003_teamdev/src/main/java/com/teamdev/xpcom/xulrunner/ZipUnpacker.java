/*
 * Unpacks the bundled XULRunner zip on Windows and macOS. The classpath archive is saved inside
 * the destination, opened as a ZipFile, and its entries written out, each file copied by a task on
 * a cached thread pool. unpack owns the saved archive and deletes it afterwards. extractZip
 * creates directories on the calling thread, submits one copy task per file entry, and waits up to
 * 60 seconds for them. transfer is shared by the archive save and the entry copies.
 */
package com.teamdev.xpcom.xulrunner;

import com.jniwrapper.PlatformContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

class ZipUnpacker implements Unpacker {
    public static final String WIN_32_RESOURCE = "/xulrunner-windows.zip";
    public static final String WIN_64_RESOURCE = "/xulrunner-windows-64.zip";

    public static final String MAC_32_RESOURCE = "/xulrunner-mac.zip";
    public static final String MAC_64_RESOURCE = "/xulrunner-mac-64.zip";

    /**
     * Chooses by OS alone: macOS gets MAC_32_RESOURCE and Windows gets WIN_32_RESOURCE, whatever
     * the JVM bitness.
     */
    public String getResourceName()
    {
        if (PlatformContext.isMacOS()) {
            return MAC_32_RESOURCE;
        }

        if (PlatformContext.isWindows()) {
            return WIN_32_RESOURCE;
        }

        throw new IllegalStateException("Operating system not supported by this unpacker yet. If you see this you "
            + "are probably one of the JxBrowser developers. Please update code bellow to provide new operating system");
    }

    @Override
    public void unpack(final File destination)
    {
        // A regular file at the destination path fails. A missing folder is created with its
        // parents, and an existing folder is reused.
        if (destination.exists() && !destination.isDirectory())
        {
            throw new IllegalStateException(
                "XULRunner destination cannot be created. " +
                "Clear destination folder or use GRE_HOME java property");
        }
        else if (!destination.exists())
        {
            if (!destination.mkdirs())
            {
                throw new RuntimeException(
                        "Cannot create destination directory: " + destination.getAbsolutePath());
            }
        }

        final InputStream resourceStream =
                getClass().getResourceAsStream(getResourceName());

        // The archive is written inside destination under the resource name, e.g.
        // destination/xulrunner-windows.zip.
        final File archive = new File(destination, getResourceName());

        try {
            // copy the bundled archive to disk
            saveStream(resourceStream, archive);

            // The ZipFile is closed in its own finally before the outer finally deletes the
            // archive, so the file is no longer open when delete runs.
            final ZipFile zipFile = new ZipFile(archive);
            try {
                extractZip(zipFile, destination);
            } finally {
                zipFile.close();
            }

        }
        catch (ZipException e) {
            throw new RuntimeException(e);
        } catch (IOException e) {
                throw new RuntimeException(e);
        }
        finally {
            // The saved archive is removed on success and on failure. If deletion fails, it is
            // scheduled for deletion at JVM exit.
            boolean isDeleted = archive.delete();
            if (!isDeleted) {
                archive.deleteOnExit();
            }
        }
    }

    private void saveStream(final InputStream inStream, File destination) throws IOException {

        // createNewFile returns false when the file already exists, so a leftover archive aborts
        // the unpack with RuntimeException.
        if (!destination.createNewFile()) {
            throw new RuntimeException(
                    "Cannot create destination directory: " + destination.getAbsolutePath());
        }

        final FileChannel zipFileChannel = new FileOutputStream(destination).getChannel();

        try {
            transfer(inStream, zipFileChannel);
        } finally {
            // Closes the resource stream as well, so the stream opened in unpack is closed here.
            inStream.close();
            zipFileChannel.close();
        }
    }

    private void extractZip(final ZipFile zipFile, final File destFile)
            throws IOException
    {
        final ExecutorService unzipThread = Executors.newCachedThreadPool();
        final List<Future<?>> copies = new ArrayList<Future<?>>();

        final Enumeration entries = zipFile.entries();

        while (entries.hasMoreElements()) {
            final ZipEntry entry = (ZipEntry) entries.nextElement();
            final File entryFile = new File(destFile, entry.getName());

            if (entry.isDirectory()) {
                // mkdirs returns false both on failure and when the directory already exists, so
                // only a directory that is still missing counts as an error.
                if(!entryFile.mkdirs() && !entryFile.exists()) {
                    throw new RuntimeException("Unzip cannot create directory: " + entryFile.getPath());
                }
            } else {
                // Directory entries need not come before their files, so a missing parent is
                // created here.
                final File parent = entryFile.getParentFile();
                if (!parent.exists() && !parent.mkdirs()) {
                    throw new RuntimeException("Unzip cannot create directory: " + parent.getPath());
                }

                // Both streams are opened on this thread and handed to the task, which closes them
                // when its copy ends, whether it succeeded or failed.
                final FileChannel outChannel = new FileOutputStream(entryFile).getChannel();
                final InputStream entryStream = zipFile.getInputStream(entry);

                copies.add(unzipThread.submit(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            transfer(entryStream, outChannel);
                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        } finally {
                            try {
                                entryStream.close();
                                outChannel.close();
                            } catch (IOException e) {
                                throw new RuntimeException(e);
                            }
                        }
                    }
                } ));
            }
        }

        // shutdown accepts no new tasks but lets the submitted copies finish.
        unzipThread.shutdown();

        final long dedline = 60;
        try {
            // After 60 seconds, running copies are interrupted and the pool is awaited with no
            // practical limit. The unpack then fails even if those copies later complete.
            if (!unzipThread.awaitTermination(dedline, TimeUnit.SECONDS)) {
                unzipThread.shutdownNow();
                unzipThread.awaitTermination(Long.MAX_VALUE, TimeUnit.NANOSECONDS);
                throw new RuntimeException("JxBrowser critical! " +
                        "XULRunner is not unpacked properly.");
            }
            // get rethrows a failed task's exception as ExecutionException, whose cause is
            // rethrown wrapped in RuntimeException. The first failure in submission order
            // therefore fails the unpack.
            for (Future<?> copy : copies) {
                copy.get();
            }
        } catch (ExecutionException e) {
            throw new RuntimeException(e.getCause());
        } catch (InterruptedException e) {
            // An interrupted wait restores the flag, interrupts the copies and fails the unpack.
            Thread.currentThread().interrupt();
            unzipThread.shutdownNow();
            throw new RuntimeException(e);
        }
    }

    private void transfer(InputStream input, FileChannel channel) throws IOException {
        // Copies the input until its end, starting at position 0 of the
        // channel.
        final ReadableByteChannel source = Channels.newChannel(input);
        long position = 0;
        long count;
        // transferFrom may copy fewer bytes than requested, so position advances by each count.
        // The loop stops when a call copies nothing, e.g. counts of 8192, 8192, 100 and then 0
        // leave position at 16484.
        while ((count = channel.transferFrom(source, position, Long.MAX_VALUE)) > 0) {
            position += count;
        }
    }
}
