/*
 * Runs the SFTP console program in a child JVM against a new SSH server with SFTP, types commands,
 * and checks its output and the server's folder. @Before gives each test a new server root, port
 * and host key file, and @After stops the server. The child gets its own user.home, so any
 * .ssh/known_hosts file the client reads comes from a folder the test controls.
 */
package com.elrorio.ftcl;

import org.apache.sshd.common.config.keys.PublicKeyEntry;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.security.PublicKey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The SFTP console program, started with its command line and driven with typed commands
 * against an in-JVM SSH/SFTP server on 127.0.0.1.
 */
public class ConsoleSftpClientTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private SshServer server;
    private int port;
    private File home;

    @Before
    public void startServer() throws Exception {
        home = tmp.newFolder("sftphome");
        port = TestServers.freePort();
        // The server's host key lives in hostkey.ser; the second test generates other.ser
        // separately, so its key differs from this one.
        server = TestServers.startSftp(home, port, new File(tmp.getRoot(), "hostkey.ser"));
    }

    @After
    public void stopServer() throws Exception {
        server.stop(true);
    }

    @Test
    public void typedCommandsWork() throws Exception {
        File work = tmp.newFolder("work");
        // 16 bytes; put and then append upload them twice, so the size reads 32 and the downloaded
        // copy is the text doubled.
        Files.write(new File(work, "photo.jpg").toPath(), "0123456789abcdef".getBytes());
        // Beyond the FTP script this types chmod and nlst, rename without arguments for the usage
        // line, and site, which the SFTP client turns down with an error; after disconnect, pwd
        // must fail.
        String input = "mkdir album\n"
                + "cd album\n"
                + "pwd\n"
                + "put photo.jpg\n"
                + "append photo.jpg\n"
                + "size photo.jpg\n"
                + "chmod 640 photo.jpg\n"
                + "nlst\n"
                + "rename photo.jpg renamed.jpg\n"
                + "get renamed.jpg copy.jpg\n"
                + "rename\n"
                + "get missing.jpg\n"
                + "site help\n"
                + "delete renamed.jpg\n"
                + "cd ..\n"
                + "rmdir album\n"
                + "disconnect\n"
                + "pwd\n"
                + "quit\n";
        // An empty user.home means no known_hosts file exists for the client, unlike the second
        // test, which writes one.
        String out = TestServers.runConsole(new String[] {"-Duser.home=" + tmp.newFolder("userhome")},
                ConsoleSftpClient.class.getName(), work, input,
                "-port", String.valueOf(port), TestServers.USER + "@127.0.0.1", TestServers.PASSWORD);

        assertTrue(out, out.contains("/album"));
        assertTrue(out, out.contains("photo.jpg 32 bytes"));
        assertTrue(out, out.contains("Mode of photo.jpg set to 640"));
        assertTrue(out, out.contains("Renamed photo.jpg to renamed.jpg"));
        assertEquals("0123456789abcdef0123456789abcdef", new String(Files.readAllBytes(new File(work, "copy.jpg").toPath())));
        assertTrue(out, out.contains("usage: rename <from> <to>"));
        // A missing remote file shows up as the SFTP status text rather than an FTP reply code.
        assertTrue(out, out.contains("Error: No such file"));
        assertTrue(out, out.contains("Error: SITE is not supported by SFTP"));
        assertTrue(out, out.contains("Error: not connected"));
        assertTrue(out, out.contains("Goodbye"));
        assertFalse(new File(home, "album").exists());
    }

    @Test
    public void aServerShowingAnotherKeyThanTheOneInKnownHostsIsRefused() throws Exception {
        File userHome = tmp.newFolder("userhome");
        File ssh = new File(userHome, ".ssh");
        ssh.mkdir();
        // Generates a key pair into a file of its own, so it differs from the key the server
        // holds.
        PublicKey otherKey = new SimpleGeneratorHostKeyProvider(new File(tmp.getRoot(), "other.ser").toPath())
                .loadKeys(null).iterator().next().getPublic();
        // OpenSSH known_hosts form: a non-default port is written as [host]:port, followed by the
        // key type and base64 key that PublicKeyEntry.toString produces.
        Files.write(new File(ssh, "known_hosts").toPath(),
                ("[127.0.0.1]:" + port + " " + PublicKeyEntry.toString(otherKey) + "\n").getBytes());

        String out = TestServers.runConsole(new String[] {"-Duser.home=" + userHome}, ConsoleSftpClient.class.getName(),
                tmp.newFolder("work"), "pwd\nquit\n",
                "-port", String.valueOf(port), TestServers.USER + "@127.0.0.1", TestServers.PASSWORD);

        // The client must refuse the server because its key differs from the recorded one; the
        // checked text is the message printed for that mismatch.
        assertTrue(out, out.contains("HostKey has been changed"));
    }
}
