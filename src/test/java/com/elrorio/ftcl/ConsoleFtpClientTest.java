/*
 * Runs the FTP console program as a child process against a new FTP server, types a script of
 * commands, and checks both the printed output and the files left behind. @Before gives each test
 * its own server root, free port and server, and @After stops the server. The console's command
 * line is the port option, user@host and the password. Its working folder is a temporary folder,
 * so local file names in typed commands resolve there.
 */
package com.elrorio.ftcl;

import org.apache.ftpserver.FtpServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The FTP console program, started with its command line and driven with typed commands against
 * an in-JVM FTP server on 127.0.0.1.
 */
public class ConsoleFtpClientTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private FtpServer server;
    private int port;
    private File home;

    @Before
    public void startServer() throws Exception {
        // The server's root folder: the client's remote paths such as /album land in it, which the
        // final existence check relies on.
        home = tmp.newFolder("ftphome");
        port = TestServers.freePort();
        server = TestServers.startFtp(home, port);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void typedCommandsWork() throws Exception {
        File work = tmp.newFolder("work");
        // 16 bytes; put and then append upload them twice, so the remote size becomes 32 and the
        // downloaded copy is the text doubled.
        Files.write(new File(work, "photo.jpg").toPath(), "0123456789abcdef".getBytes());
        String input = "mkdir album\n"
                + "cd album\n"
                + "pwd\n"
                + "put photo.jpg\n"
                + "append photo.jpg\n"
                + "size photo.jpg\n"
                + "ls\n"
                + "rename photo.jpg renamed.jpg\n"
                + "get renamed.jpg copy.jpg\n"
                + "get\n"
                + "get missing.jpg\n"
                + "put missing.jpg\n"
                + "frobnicate\n"
                + "delete renamed.jpg\n"
                + "cd ..\n"
                + "rmdir album\n"
                + "close\n"
                + "pwd\n"
                + "quit\n";
        String out = TestServers.runConsole(ConsoleFtpClient.class.getName(), work, input,
                "-port", String.valueOf(port), TestServers.USER + "@127.0.0.1", TestServers.PASSWORD);

        assertTrue(out, out.contains("/album"));
        assertTrue(out, out.contains("photo.jpg 32 bytes"));
        assertTrue(out, out.contains("Renamed photo.jpg to renamed.jpg"));
        assertEquals("0123456789abcdef0123456789abcdef", new String(Files.readAllBytes(new File(work, "copy.jpg").toPath())));
        // Each failing command prints an error and the session goes on: a get without arguments, a
        // remote 550, a missing local file and an unknown word; after close, pwd reports not
        // connected.
        assertTrue(out, out.contains("usage: get <remote-file> [local-file]"));
        assertTrue(out, out.contains("Error: 550"));
        assertTrue(out, out.contains("Error: no such local file: missing.jpg"));
        assertTrue(out, out.contains("Unknown command: frobnicate"));
        assertTrue(out, out.contains("Error: not connected"));
        assertTrue(out, out.contains("Goodbye"));
        // delete and rmdir both reached the server, so no album folder is left in its root.
        assertFalse(new File(home, "album").exists());
    }

    @Test
    public void aDownloadIntoAMissingLocalFolderKeepsTheConnection() throws Exception {
        File work = tmp.newFolder("work");
        Files.write(new File(home, "photo.jpg").toPath(), "0123".getBytes());
        // The first download targets nofolder/, which does not exist under work, so writing the
        // local file fails; the second get must still find the connection open and create
        // copy.jpg.
        String out = TestServers.runConsole(ConsoleFtpClient.class.getName(), work,
                "get photo.jpg nofolder/photo.jpg\nget photo.jpg copy.jpg\nquit\n",
                "-port", String.valueOf(port), TestServers.USER + "@127.0.0.1", TestServers.PASSWORD);

        assertFalse(out, out.contains("Error: not connected"));
        assertTrue(out, new File(work, "copy.jpg").isFile());
    }
}
