package com.elrorio.inet.ftp;

import com.elrorio.ftcl.TestServers;
import org.apache.ftpserver.FtpServer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.util.Vector;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertTrue;

/**
 * The download thread of an Ftp session against an in-JVM FTP server on 127.0.0.1.
 */
public class FtpDownloadItemTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void aFailedDownloadReachesTheThreadsHandler() throws Exception {
        int port = TestServers.freePort();
        FtpServer server = TestServers.startFtp(tmp.newFolder("ftphome"), port);
        try {
            Ftp ftp = new Ftp("127.0.0.1", TestServers.USER, TestServers.PASSWORD);
            ftp.setPort(port);
            Vector files = new Vector();
            files.addElement("/missing.jpg");
            Ftp$FtpDownloadItem item = new Ftp$FtpDownloadItem(ftp, ftp, files, false, "/", tmp.newFolder("local"));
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
