/*
 * Unpacks the bundled XULRunner tar.bz2 on Linux. It copies the classpath resource for the JVM's
 * bitness into the destination folder, runs the system tar command there, and deletes the copied
 * archive afterwards. unpack prepares the folder and closes the resource, extractArchive writes
 * the archive and runs tar, and copyStream moves the bytes through a 10 MB buffer.
 */
package com.teamdev.xpcom.xulrunner;

import com.jniwrapper.PlatformContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class LinuxUnpacker implements Unpacker {

    public static final String LINUX_32_RESOURCE = "/xulrunner-linux.tar.bz2";
    public static final String LINUX_64_RESOURCE = "/xulrunner-linux-64.tar.bz2";
    
    private static final String TAR_COMMAND = "tar --extract --bzip2 --file=";
    private static final int BUFFER_SIZE = 10 * 1024 * 1024; // 10 mb

    @Override
    public void unpack(final File destination) {
        final InputStream resourceStream = getClass().getResourceAsStream(getResourceName());

        // A regular file at the destination path fails. A missing folder is created with its
        // parents, and an existing folder is reused.
        if (destination.exists() && !destination.isDirectory()) {
            throw new IllegalStateException("XULRunner destination cannot be created. Clear destination folder or "
                    + "use GRE_HOME java property.");
        } else if (!destination.exists()) {
            if (!destination.mkdirs()) {
                throw new RuntimeException("Cannot create destination directory: " + destination.getAbsolutePath());
            }
        }

        try {
            extractArchive(resourceStream, destination);
        } catch (IOException e) {
            // An I/O failure while copying or running tar is printed, and unpack continues on to
            // close the resource stream.
            e.printStackTrace();
        }

        try {
            resourceStream.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public String getResourceName() {
        // Bitness comes from PlatformContext, so a 64-bit platform selects LINUX_64_RESOURCE.
        if (PlatformContext.isX32()) {
            return LINUX_32_RESOURCE;
        } else if (PlatformContext.isX64()) {
            return LINUX_64_RESOURCE;
        } else {
            throw new IllegalStateException("Operating system not supported by this unpacker yet. If you see this you "
            + "are probably one of the JxBrowser developers. Please update code bellow to provide new operating system");
        }
    }

    private void extractArchive(InputStream input, File destination) throws IOException {
        File archive = new File(destination, getResourceName());

        // createNewFile returns false when the file already exists, so an archive left over from
        // an earlier run stops extraction with RuntimeException.
        if (!archive.createNewFile()) {
            throw new RuntimeException("Cannot create a file: " + archive.getAbsolutePath());
        }

        try {
            copyStream(input, archive);

            // Splitting on spaces gives three tar arguments, and the absolute archive path is
            // appended to the last one, e.g. --file=/dest/xulrunner-linux.tar.bz2.
            String[] command = TAR_COMMAND.split(" ");
            command[command.length - 1] += archive.getAbsolutePath();
            // Runs in destination so tar extracts there. waitFor blocks until tar exits, and any
            // nonzero exit code fails the unpack.
            Process unTar = Runtime.getRuntime().exec(command, null, destination);
            unTar.waitFor();

            if (0 != unTar.exitValue()) {
                throw new IllegalStateException("XULRunner extracting fails. The 'tar --extract --bzip2 --file=' "
                        + "command returns exit code: " + unTar.exitValue());
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException("XULRunner extracting was interrupted.");
        } finally {
            // The copied archive is removed whether tar succeeded or not. If deletion fails, it is
            // scheduled for deletion at JVM exit instead.
            if (!archive.delete()) {
                archive.deleteOnExit();
            }
        }
    }

    private void copyStream(InputStream input, File archive) throws IOException {
        FileChannel output = new FileOutputStream(archive).getChannel();

        byte [] chunk = new byte[BUFFER_SIZE];
        ByteBuffer buff = ByteBuffer.allocate(BUFFER_SIZE);
        try {
            // Each read puts at most 10 MB into chunk. flip readies buff for writing and clear
            // resets it for the next read. The loop ends when read returns -1.
            int bytesRead = input.read(chunk);
            while (bytesRead > -1) {
                buff.put(chunk, 0, bytesRead);
                buff.flip();
                output.write(buff);
                buff.clear();

                bytesRead = input.read(chunk);
            }
        } finally {
            output.close();
        }
    }
}
