/*
 * Checks that failures in background FTP transfers reach the caller. The download and upload item
 * threads must end with an uncaught exception whose cause is an FtpException. A server-to-server
 * copy must throw rather than report an end. Each test gets a new loopback FTP server with an
 * empty root, and an Ftp client set to its port.
 */
package com.elrorio.inet.ftp;

import com.elrorio.ftcl.TestServers;
import org.apache.ftpserver.FtpServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The download and upload threads of an Ftp session against an in-JVM FTP server on 127.0.0.1.
 */
public class FtpTransferItemsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private FtpServer server;
    private Ftp ftp;

    @Before
    public void startServer() throws Exception {
        int port = TestServers.freePort();
        server = TestServers.startFtp(tmp.newFolder("ftphome"), port);
        ftp = new Ftp("127.0.0.1", TestServers.USER, TestServers.PASSWORD);
        ftp.setPort(port);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aFailedDownloadReachesTheThreadsHandler() throws Exception {
        Vector files = new Vector();
        files.addElement("/missing.jpg");
        // The empty server root has no /missing.jpg, so the retrieve fails.
        assertEndsWithAnFtpFailure(new Ftp$FtpDownloadItem(ftp, ftp, files, false, "/", tmp.newFolder("local")));
    }

    @Test
    public void aFailedUploadReachesTheThreadsHandler() throws Exception {
        File local = tmp.newFolder("local");
        File photo = new File(local, "photo.jpg");
        Files.write(photo.toPath(), new byte[] {1, 2, 3});
        Vector files = new Vector();
        files.addElement(photo.getPath());
        // The target folder /missing does not exist on the server, so storing the file there
        // fails.
        assertEndsWithAnFtpFailure(new Ftp$FtpUploadItem(ftp, ftp, null, files, "/missing", local, false));
    }

    @Test
    public void aServerToServerCopyWhoseRetrieveFailsEndsWithTheFailure() throws Exception {
        // The source overrides isConnected and issueCommand, so no server is contacted. It answers
        // every command with a passive-mode reply, except commands ending in photo.jpg, which fail
        // with 550.
        Ftp source = new Ftp("127.0.0.1", TestServers.USER, TestServers.PASSWORD) {
            public boolean isConnected() {
                return true;
            }

            public String issueCommand(String command) throws FtpException {
                if (command.endsWith("photo.jpg")) {
                    throw new FtpException("550 photo.jpg: No such file");
                }
                return "227 Entering Passive Mode (127,0,0,1,4,1)";
            }
        };
        // The target accepts every command with 200, so the copy's only failure comes from the
        // source.
        Ftp target = new Ftp("127.0.0.1", TestServers.USER, TestServers.PASSWORD) {
            public boolean isConnected() {
                return true;
            }

            public String issueCommand(String command) {
                return "200 Command okay";
            }
        };
        Vector ends = new Vector();
        Fxp fxp = new Fxp();
        fxp.addFxpListener(new FxpListener() {
            public void fxpStart(FxpStartEvent event) {
            }

            public void fxpEnd(FxpEndEvent event) {
                ends.addElement(event);
            }

            public void fxpFailed(FxpFailedEvent event) {
            }
        });

        try {
            fxp.transfer(source, target, "photo.jpg");
            fail("the copy ended as a success");
        } catch (FtpException expected) {
            // A copy that failed must fire no end event.
            assertEquals(0, ends.size());
        }
    }

    /**
     * Captures the exception that escapes the thread's run and waits up to a minute for the
     * thread. It then requires that exception's cause to be an FtpException. If the thread ends
     * normally or is still running, the reference stays null and the check fails.
     */
    private static void assertEndsWithAnFtpFailure(Thread item) throws InterruptedException {
        AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
        item.setUncaughtExceptionHandler((thread, e) -> failure.set(e));
        item.start();
        item.join(60000);

        assertTrue(String.valueOf(failure.get()), failure.get() != null && failure.get().getCause() instanceof FtpException);
    }
}
