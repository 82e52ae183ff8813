/*
 * Each test gets a fresh temporary home folder with a drop subfolder, served by an FTP server on a
 * free port that is started before the test and stopped after it. The first test writes three
 * random files, connects through the adapter from factoryMethod(2), makes drop/job1 and plants a
 * 4096-byte prefix of page1.jpg. It then uploads each file with a progress listener, verifies it
 * and compares the bytes on disk, and ends by sending the completion marker, listing and deleting.
 * The second test shows that uploadSimple replaces a shorter existing file. Every effect on the
 * server side is checked directly in the home folder.
 */
package com.dordefen.shared.ftp;

import com.dordefen.shared.util.ProgressListener;
import com.elrorio.ftcl.TestServers;
import org.apache.ftpserver.FtpServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Vector;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The program's FTP adapter as order delivery uses it (UploadFileList / UploadFile), against an
 * in-JVM FTP server on 127.0.0.1: a folder is uploaded with resume and verify, listed and deleted.
 */
public class FTPAdapterTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private FtpServer server;
    private int port;
    private File home;

    @Before
    public void startServer() throws Exception {
        home = tmp.newFolder("ftphome");
        new File(home, "drop").mkdir();
        port = TestServers.freePort();
        server = TestServers.startFtp(home, port);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void uploadsFolderWithResumeAndVerifyThenListsAndDeletes() throws Exception {
        File folder = tmp.newFolder("order");
        // The fixed seed makes the file contents the same on every run.
        Random random = new Random(7);
        String[] names = {"page1.jpg", "page2.jpg", "order.xml"};
        int[] sizes = {100000, 40000, 1200};
        for (int i = 0; i < names.length; i++) {
            byte[] data = new byte[sizes[i]];
            random.nextBytes(data);
            Files.write(new File(folder, names[i]).toPath(), data);
        }

        // as UploadFileList.connect
        FTPAdapter adapter = FTPAdapter.factoryMethod(2);
        assertTrue(adapter instanceof FTPAdapterElroRio);
        adapter.connect("127.0.0.1", port);
        adapter.login(TestServers.USER, TestServers.PASSWORD);
        adapter.setTransferType(0);
        adapter.changeDirectory("drop");
        adapter.makeDirectory("job1");
        adapter.changeDirectory("job1");

        // an earlier, interrupted attempt left the first 4096 bytes of page1.jpg on the server
        File remoteDir = new File(home, "drop/job1");
        byte[] page1 = Files.readAllBytes(new File(folder, "page1.jpg").toPath());
        FileOutputStream partial = new FileOutputStream(new File(remoteDir, "page1.jpg"));
        partial.write(page1, 0, 4096);
        partial.close();
        // getRemoteFileLength reports the planted prefix. The byte comparison in the loop later
        // shows the upload still ends with the whole file.
        assertEquals(4096, adapter.getRemoteFileLength("page1.jpg"));

        // as UploadFile.upload: stream with resume from the remote length, then verify
        final List<Long> progress = new ArrayList<Long>();
        // Records every progress call; isCanceled always answers false.
        ProgressListener listener = new ProgressListener() {
            public boolean updateProgress(long bytesSoFar) {
                progress.add(bytesSoFar);
                return false;
            }

            public boolean isCanceled() {
                return false;
            }

            public boolean setMessage(String message) {
                return false;
            }
        };
        for (int i = 0; i < names.length; i++) {
            File f = new File(folder, names[i]);
            // Clearing progress for each file makes its last entry that file's final byte count,
            // which must equal the file length.
            progress.clear();
            assertTrue(adapter.uploasStream(new FileInputStream(f), f.length(), f.getName(), listener, 0));
            assertEquals(f.length(), (long) progress.get(progress.size() - 1));
            // verifyUpload must return 0 for a matching upload; with a wrong expected size of 999
            // it returns 2, as checked below.
            assertEquals(0, adapter.verifyUpload(f, f.length(), f.getName()));
            assertArrayEquals(Files.readAllBytes(f.toPath()), Files.readAllBytes(new File(remoteDir, names[i]).toPath()));
        }
        // a size that does not match is reported as a size error (2)
        assertEquals(2, adapter.verifyUpload(new File(folder, "order.xml"), 999, "order.xml"));

        adapter.SendUploadComplete("UploadComplete\n", System.currentTimeMillis(), "1 sec.");
        // SendUploadComplete leaves UploadComplete.txt in the current remote folder, job1.
        assertTrue(new File(remoteDir, "UploadComplete.txt").isFile());

        // dir lists job1, which also holds UploadComplete.txt. Every entry, that file included,
        // must be a file.
        Vector listing = ((FTPAdapterElroRio) adapter).dir();
        List<String> listed = new ArrayList<String>();
        for (Object o : listing) {
            FTPAdapter.ListItem item = (FTPAdapter.ListItem) o;
            assertTrue(item.isFile);
            listed.add(item.name);
        }
        for (int i = 0; i < names.length; i++) {
            assertTrue(listed.contains(names[i]));
            adapter.deleteFile(names[i]);
            assertFalse(new File(remoteDir, names[i]).exists());
        }
        // deleteFileSilent returns false for a file already deleted instead of throwing.
        assertFalse(adapter.deleteFileSilent("page1.jpg"));
        adapter.disconnect();
    }

    /** sharing a book again writes its config.xml over the shorter one of the first share */
    @Test
    public void simpleUploadReplacesAShorterRemoteFile() throws Exception {
        // The old content is seven bytes and the new content is longer, so the byte comparison
        // shows the new content fully replaced the old.
        File remote = new File(home, "drop/config.xml");
        Files.write(remote.toPath(), "<book/>".getBytes());
        FTPAdapter adapter = FTPAdapter.factoryMethod(2);
        adapter.connect("127.0.0.1", port);
        adapter.login(TestServers.USER, TestServers.PASSWORD);
        adapter.changeDirectory("drop");
        byte[] xml = "<book pages=\"24\"/>".getBytes();
        assertTrue(adapter.uploadSimple(xml, "config.xml"));
        assertArrayEquals(xml, Files.readAllBytes(remote.toPath()));
        adapter.disconnect();
    }
}
