package com.elrorio.inet.ftp;

import com.elrorio.ftcl.TestServers;
import org.apache.ftpserver.FtpServer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertTrue;

/**
 * The upload thread of an Ftp session against an in-JVM FTP server on 127.0.0.1.
 */
public class FtpUploadItemTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void aFailedUploadReachesTheThreadsHandler() throws Exception {
        int port = TestServers.freePort();
        FtpServer server = TestServers.startFtp(tmp.newFolder("ftphome"), port);
        try {
            Ftp ftp = new Ftp("127.0.0.1", TestServers.USER, TestServers.PASSWORD);
            ftp.setPort(port);
            File local = tmp.newFolder("local");
            File photo = new File(local, "photo.jpg");
            Files.write(photo.toPath(), new byte[] {1, 2, 3});
            Vector files = new Vector();
            files.addElement(photo.getPath());
            Ftp$FtpUploadItem item = new Ftp$FtpUploadItem(ftp, ftp, null, files, "/missing", local, false);
            AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
            item.setUncaughtExceptionHandler((thread, e) -> failure.set(e));
            item.start();
            item.join(60000);

            assertTrue(String.valueOf(failure.get()), failure.get() != null && failure.get().getCause() instanceof FtpException);
        } finally {
            server.stop();
        }
    }
}
