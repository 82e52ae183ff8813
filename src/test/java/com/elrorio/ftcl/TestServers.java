/*
 * Starts loopback FTP and SFTP servers for the tests, each with the single account USER/PASSWORD
 * rooted at a given folder. It also runs a console main class in a separate JVM fed with typed
 * input. Tests call freePort first, pass the port to startFtp or startSftp, and stop the returned
 * server themselves. runConsole writes all input at once and closes stdin. It then reads the
 * merged output until the child's output ends, while a watchdog kills a child still running after
 * a minute.
 */
package com.elrorio.ftcl;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.DataConnectionConfigurationFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.ClearTextPasswordEncryptor;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * In-JVM servers on 127.0.0.1 for the FTP/SFTP tests (Apache FtpServer, Apache MINA sshd) with
 * one user "user"/"secret" whose home is the given folder; and a runner for the console programs
 * in a child JVM fed with typed commands.
 */
public class TestServers {

    public static final String USER = "user";
    public static final String PASSWORD = "secret";

    public static int freePort() throws Exception {
        ServerSocket s = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        int port = s.getLocalPort();
        s.close();
        return port;
    }

    public static FtpServer startFtp(File home, int port) throws Exception {
        FtpServerFactory serverFactory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        listener.setPort(port);
        DataConnectionConfigurationFactory data = new DataConnectionConfigurationFactory();
        data.setPassiveAddress("127.0.0.1");
        data.setPassiveExternalAddress("127.0.0.1");
        listener.setDataConnectionConfiguration(data.createDataConnectionConfiguration());
        serverFactory.addListener("default", listener.createListener());
        PropertiesUserManagerFactory users = new PropertiesUserManagerFactory();
        // Passwords are stored and compared as plain text, so PASSWORD matches as written.
        users.setPasswordEncryptor(new ClearTextPasswordEncryptor());
        UserManager userManager = users.createUserManager();
        BaseUser user = new BaseUser();
        user.setName(USER);
        user.setPassword(PASSWORD);
        user.setHomeDirectory(home.getAbsolutePath());
        List<Authority> authorities = new ArrayList<Authority>();
        // Without write permission the account could only read, and the scripts' mkdir, put,
        // append, rename and delete would be refused.
        authorities.add(new WritePermission());
        user.setAuthorities(authorities);
        userManager.save(user);
        serverFactory.setUserManager(userManager);
        FtpServer server = serverFactory.createServer();
        server.start();
        return server;
    }

    public static SshServer startSftp(File home, int port, File hostKey) throws Exception {
        SshServer sshd = SshServer.setUpDefaultServer();
        sshd.setHost("127.0.0.1");
        sshd.setPort(port);
        // The host key is loaded from this file, or generated and saved there when it is missing,
        // so every connection within one test sees the same key.
        sshd.setKeyPairProvider(new SimpleGeneratorHostKeyProvider(hostKey.toPath()));
        // Only the exact USER and PASSWORD pair logs in.
        sshd.setPasswordAuthenticator((u, p, session) -> USER.equals(u) && PASSWORD.equals(p));
        sshd.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory()));
        // Each session's file system is rooted at home, so the client's / is that folder.
        sshd.setFileSystemFactory(new VirtualFileSystemFactory(home.toPath()));
        sshd.start();
        return sshd;
    }

    /** Runs mainClass with args in a child JVM, types the input lines, returns its output. */
    public static String runConsole(String mainClass, File workDir, String input, String... args) throws Exception {
        return runConsole(new String[0], mainClass, workDir, input, args);
    }

    /** The same with options for the child JVM (-Dname=value ...). */
    public static String runConsole(String[] jvmOptions, String mainClass, File workDir, String input, String... args) throws Exception {
        List<String> command = new ArrayList<String>();
        // The child runs on the same Java installation and class path as the test JVM, so it sees
        // the same main and test classes.
        command.add(new File(System.getProperty("java.home"), "bin/java").getPath());
        Collections.addAll(command, jvmOptions);
        command.add("-cp");
        command.add(System.getProperty("java.class.path"));
        command.add(mainClass);
        Collections.addAll(command, args);
        ProcessBuilder pb = new ProcessBuilder(command);
        // Relative local names in typed commands resolve inside workDir.
        pb.directory(workDir);
        // stderr is merged into stdout, so error messages appear in the returned text in the order
        // they were printed.
        pb.redirectErrorStream(true);
        final Process p = pb.start();
        // a console that hangs is ended after a minute, so the test fails instead of waiting
        Thread watchdog = new Thread(() -> {
            try {
                if (!p.waitFor(60, java.util.concurrent.TimeUnit.SECONDS)) {
                    p.destroyForcibly();
                }
            } catch (InterruptedException ignored) {
            }
        });
        // A daemon thread does not keep the test JVM alive after the test ends.
        watchdog.setDaemon(true);
        watchdog.start();
        OutputStream in = p.getOutputStream();
        in.write(input.getBytes());
        // Closing stdin gives the console end of input after the last typed line.
        in.close();
        StringBuilder out = new StringBuilder();
        BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()));
        String line;
        // readLine returns null only once the child's output closes, when it exits or the watchdog
        // kills it.
        while ((line = r.readLine()) != null) {
            out.append(line).append('\n');
        }
        p.waitFor();
        return out.toString();
    }
}
