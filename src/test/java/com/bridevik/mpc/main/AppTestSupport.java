package com.bridevik.mpc.main;

import com.bridevik.content.ContentUpdater;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.platform.ApplicationEnvironment;
import com.bridevik.platform.ApplicationHost;
import com.bridevik.platform.ApplicationSupport;
import com.bridevik.swing.ProgressReporter;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import javax.swing.SwingUtilities;

import localserver.StandInServer;

/**
 * Boots the program's host once per test JVM the way the start command does: working folder
 * run/ (user.dir), a fresh user folder (user.home) in a temp folder, and the stand-in content /
 * transaction / licence server in this JVM on 127.0.0.1 (port 8765 as run/data/pl/pl.xml says,
 * or a free port when 8765 is taken), serving a temp copy of run/server. The user folder gets a
 * copy of pl.xml pointing at that port (the program prefers a private-label file in the user
 * folder). When another test has already started the host, its folders are kept and only the
 * private label is read again from that copy, so the server addresses point at this server.
 */
public final class AppTestSupport
{
    private static StandInServer server;
    private static File serverRoot;
    private static File testPL;
    private static boolean contentUpdated;

    private AppTestSupport()
    {
    }

    public static File runFolder()
    {
        return new File("run").getAbsoluteFile();
    }

    /** starts the stand-in server and the program's host (once) */
    public static synchronized void boot() throws Exception
    {
        if (server != null)
            return;
        Path tmp = Files.createTempDirectory("apptest");
        serverRoot = new File(tmp.toFile(), "server");
        copy(new File(runFolder(), "server/content").toPath(), new File(serverRoot, "content").toPath());
        try
        {
            server = new StandInServer(8765, serverRoot, "127.0.0.1");
            server.start();
        }
        catch (IOException portTaken)
        {
            server = new StandInServer(0, serverRoot, "127.0.0.1");
            server.start();
        }
        Runtime.getRuntime().addShutdownHook(new Thread(() -> server.stop()));

        String pl = new String(Files.readAllBytes(new File(runFolder(), "data/pl/pl.xml").toPath()), StandardCharsets.UTF_8);
        testPL = new File(tmp.toFile(), "pl.xml");
        Files.write(testPL.toPath(), pl.replace("127.0.0.1:8765", "127.0.0.1:" + server.getPort()).getBytes(StandardCharsets.UTF_8));

        if (ApplicationEnvironment.getUserPreferences() == null)
        {
            File userHome = new File(tmp.toFile(), "home");
            File userPL = new File(userHome, ".bridevik/locallab/data/pl/pl.xml");
            userPL.getParentFile().mkdirs();
            Files.copy(testPL.toPath(), userPL.toPath());
            System.setProperty("user.dir", runFolder().getPath());
            System.setProperty("user.home", userHome.getPath());
            // as the Launcher does, on the event thread (the look and feel must be installed there)
            SwingUtilities.invokeAndWait(() -> ApplicationHost.getInstance());
        }
        else
        {
            PrivateLabelManager.readPrivateLabelInfo(testPL);
        }
    }

    /**
     * the content update of the program's start (once): on a new user folder it copies the
     * installed content (run/data) into the user folder, then updates it from the stand-in server;
     * returns when the updater reports that it has finished
     */
    public static synchronized void updateContent() throws Exception
    {
        boot();
        if (contentUpdated)
            return;
        contentUpdated = true;
        final CountDownLatch updated = new CountDownLatch(1);
        final ContentUpdater updater = ApplicationHost.getInstance().getContentUpdater();
        SwingUtilities.invokeAndWait(() -> {
            updater.setReporter(new ProgressReporter() {
                public void setMessage(String message) {}
                public void setMessageDuration(long time) {}
                public void finish() { updated.countDown(); }
                public void finish(boolean success) { updated.countDown(); }
            });
            updater.update();
        });
        updated.await(60, TimeUnit.SECONDS);
        updater.setReporter(null);
    }

    /**
     * the private-label file the tests started with (the user folder's copy is replaced by the
     * installed one when the program copies its content on the first start)
     */
    public static File testPLFile()
    {
        return testPL;
    }

    public static int serverPort()
    {
        return server.getPort();
    }

    /** the stand-in server's folder (jobs/, usage.log ...) */
    public static File serverRoot()
    {
        return serverRoot;
    }

    /** the program's user folder (~/.bridevik/locallab) */
    public static File userAppFolder()
    {
        return ApplicationSupport.getUserAppRootFolder();
    }

    private static void copy(Path from, Path to) throws Exception
    {
        try (Stream<Path> paths = Files.walk(from))
        {
            for (Path p : (Iterable<Path>) paths.sorted(Comparator.naturalOrder())::iterator)
            {
                Path target = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p))
                    Files.createDirectories(target);
                else
                    Files.copy(p, target);
            }
        }
    }
}
