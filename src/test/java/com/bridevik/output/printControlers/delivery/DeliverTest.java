/*
 * Exercises order delivery in stages: the registration check in Deliver.getDeliverer, issuing a
 * job id and resolving its host over HTTP, uploading a job's files with UploadFileList to an FTP
 * server started per test by TestServers, and the offline .dgl packaging through a DeliverOffline
 * subclass that skips the contact dialog. The private-label settings loaded at boot are shared by
 * all tests; the only test that replaces them restores them in finally. Tests that need the Swing
 * file chooser run the packaging call on a separate thread and drive the dialog from the test
 * thread.
 */
package com.bridevik.output.printControlers.delivery;

import com.bridevik.Messages;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.mpc.main.AppTestSupport;
import com.bridevik.output.printControlers.delivery.upload.UploadFileList;
import com.bridevik.photobook.PhotoBookTestEnv;
import com.bridevik.utils.HTTPUtils;
import com.dordefen.shared.util.MyZip;
import com.elrorio.ftcl.TestServers;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Random;
import java.util.Vector;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.ftpserver.FtpServer;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Order delivery: an order from the program stops at the registration check (no key, the licence
 * stand-in refuses); behind the check, the online path gets a job id and its host from the
 * transaction stand-in and uploads the order to an FTP server (in-JVM, 127.0.0.1), and the offline
 * path writes the .dgl package, never over an existing one.
 */
public class DeliverTest
{
    /**
     * A fresh folder per test, so names such as book.dgl used by two tests never clash.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void boot() throws Exception
    {
        // Loads the private-label settings and server root that the job directory, channel ID and
        // resolve URL below are read from.
        AppTestSupport.boot();
    }

    @Test
    public void orderFromTheProgramEndsAtTheRegistrationCheck() throws Exception
    {
        // online ordering only, so getDeliverer asks no question before the check
        File pl = tmp.newFile("pl.xml");
        // The copy differs from the test settings only in offline ordering being switched off; the
        // replace matches the exact element text, and if it matched nothing getDeliverer could ask
        // a question before reaching the check.
        String text = new String(Files.readAllBytes(AppTestSupport.testPLFile().toPath()), StandardCharsets.UTF_8);
        Files.write(pl.toPath(), text.replace("<hasofflineordering Type=\"Boolean\" Value=\"true\"/>",
                "<hasofflineordering Type=\"Boolean\" Value=\"false\"/>").getBytes(StandardCharsets.UTF_8));
        // Replaces the process-wide settings, which is why finally reloads the original file.
        PrivateLabelManager.readPrivateLabelInfo(pl);
        try
        {
            Deliver.getDeliverer(null, "book.prj");
            fail("an unregistered program delivered an order");
        }
        catch (Exception e)
        {
            // The expected text is the two resource strings joined by a blank line, the second
            // filled in with the support phone number.
            String expected = Messages.getString("ERR_NOT_REGSITERED_1") + "\n\n"
                    + Messages.getString("ERR_NOT_REGSITERED_2", PrivateLabelManager.getSupportPhoneNumber());
            assertEquals(expected, e.getMessage());
            // The equality holds whatever the resources contain; this also pins the English
            // wording.
            assertTrue(e.getMessage(), e.getMessage().contains("not registered"));
        }
        finally
        {
            PrivateLabelManager.readPrivateLabelInfo(AppTestSupport.testPLFile());
        }
    }

    @Test
    public void onlineOrderIsUploadedWithTheJobIdTheServerIssued() throws Exception
    {
        // The job id must be all digits, and the server must have made a jobs/<id> folder under
        // its root for it.
        String jobId = DeliverOnline.getJobID(null, Integer.valueOf(13), Integer.valueOf(70), "");
        assertTrue("job id " + jobId, jobId != null && jobId.matches("\\d+"));
        assertTrue(jobId + " not in " + java.util.Arrays.toString(new File(AppTestSupport.serverRoot(), "jobs").list()), new File(AppTestSupport.serverRoot(), "jobs/" + jobId).isDirectory());
        String host = new HTTPUtils().resolveJobToHost(PrivateLabelManager.getResolveFTPServerURL(), jobId);
        // The resolved host must be the loopback address, so the upload below reaches the local
        // FTP server.
        assertEquals("127.0.0.1", host);

        File home = tmp.newFolder("ftphome");
        // getFTPJobDir() less its first character is the upload's target folder, and the
        // assertions look for the files under home/jobs/<id>, so this folder must exist first.
        new File(home, "jobs").mkdir();
        // A free port per test keeps the servers of the two upload tests from colliding.
        int port = TestServers.freePort();
        FtpServer ftp = TestServers.startFtp(home, port);
        try
        {
            File page = tmp.newFile("page1.jpg");
            byte[] data = new byte[150000];
            // A fixed seed makes the 150000 bytes repeatable, and random data lets the
            // byte-for-byte comparison catch any truncation or altered transfer.
            new Random(3).nextBytes(data);
            Files.write(page.toPath(), data);
            File info = tmp.newFile("order.xml");
            Files.write(info.toPath(), "<Preferences/>".getBytes(StandardCharsets.UTF_8));
            Vector<File> files = new Vector<File>();
            files.add(page);
            files.add(info);

            UploadFileList uploader = new UploadFileList(null, host, TestServers.USER, TestServers.PASSWORD, port,
                    PrivateLabelManager.getFTPJobDir().substring(1), jobId, files);
            assertTrue(uploader.upload());

            File jobDir = new File(home, "jobs/" + jobId);
            assertArrayEquals(data, Files.readAllBytes(new File(jobDir, "page1.jpg").toPath()));
            assertTrue(new File(jobDir, "order.xml").exists());
            // Beyond the two files, the job folder must hold UploadComplete.txt.
            assertTrue("upload completion recorded", new File(jobDir, "UploadComplete.txt").exists());
        }
        finally
        {
            // Stopped in finally so a failed assertion does not leave the server holding its port.
            ftp.stop();
        }
    }

    /**
     * The timeout bounds the test in case the refused login makes upload wait.
     */
    @Test(timeout = 120000)
    public void uploadToAServerThatRefusesTheLoginFailsAndLeavesNothing() throws Exception
    {
        File home = tmp.newFolder("refusing");
        new File(home, "jobs").mkdir();
        int port = TestServers.freePort();
        FtpServer ftp = TestServers.startFtp(home, port);
        try
        {
            File page = tmp.newFile("page.jpg");
            Files.write(page.toPath(), new byte[1000]);
            Vector<File> files = new Vector<File>();
            files.add(page);
            // Right user, wrong password, so the server refuses the login.
            UploadFileList uploader = new UploadFileList(null, "127.0.0.1", TestServers.USER, "wrong", port,
                    PrivateLabelManager.getFTPJobDir().substring(1), "4711", files);
            try
            {
                // Any exception counts as the expected failure.
                uploader.upload();
                fail("upload with a refused login succeeded");
            }
            catch (Exception expected)
            {
            }
            // A refused upload must not have created the job folder.
            assertFalse(new File(home, "jobs/4711").exists());
        }
        finally
        {
            ftp.stop();
        }
    }

    @Test
    public void offlineOrderIsWrittenAsDglPackage() throws Exception
    {
        File page = tmp.newFile("p1.jpg");
        Files.write(page.toPath(), new byte[] { 1, 2, 3 });
        File info = tmp.newFile("info.xml");
        Files.write(info.toPath(), "<Preferences/>".getBytes(StandardCharsets.UTF_8));
        Vector<File> files = new Vector<File>();
        files.add(page);
        files.add(info);

        PackageWriter writer = new PackageWriter();
        // Every entry is stored under "order_" plus its file name; the read-back below checks the
        // mapped names and the absence of the plain one.
        writer.setNameMapper(new NameMapper() {
            public String getMappedName(File file)
            {
                return "order_" + file.getName();
            }
        });
        File dgl = new File(tmp.getRoot(), "book.dgl");
        // SaveZipFile reports success with true.
        assertTrue(writer.SaveZipFile(dgl, files));

        // read back as the job import does: the package is encrypted with the job channel as key
        MyZip zip = new MyZip();
        // The reader needs the job channel ID as its key, or the entries cannot be read back.
        zip.setEncrypt(System.currentTimeMillis(), PrivateLabelManager.getJobChananID(), 0x68acL);
        File out = tmp.newFolder("imported");
        zip.unzip(dgl, out);
        assertArrayEquals(new byte[] { 1, 2, 3 }, Files.readAllBytes(new File(out, "order_p1.jpg").toPath()));
        assertTrue(new File(out, "order_info.xml").exists());
        assertFalse(new File(out, "p1.jpg").exists());
    }

    @Test
    public void packageNamedWithoutItsExtensionDoesNotOverwriteAnExistingPackage() throws Exception
    {
        File existing = tmp.newFile("book.dgl");
        // A single known byte makes any overwrite visible at the end.
        Files.write(existing.toPath(), new byte[] { 7 });
        File page = tmp.newFile("p2.jpg");
        Files.write(page.toPath(), new byte[] { 1, 2, 3 });
        final Vector<File> files = new Vector<File>();
        files.add(page);
        final PackageWriter writer = new PackageWriter();
        // A null mapper, so the entry names play no part in this test.
        writer.setNameMapper(null);
        // CreateBrideVikPrintPackage shows a modal save dialog and blocks until it closes, so it
        // runs on its own thread while this thread drives the dialog.
        FutureTask<File> made = new FutureTask<File>(() -> writer.CreateBrideVikPrintPackage(files));
        new Thread(made).start();

        // the user types "book" in the save dialog while book.dgl is there: the chooser refuses it
        final JFileChooser[] chooser = new JFileChooser[1];
        // Looks only at direct children of each showing dialog's content pane for the chooser.
        assertTrue("the save dialog shows", PhotoBookTestEnv.waitFor(() -> {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing())
                    for (Component c : ((JDialog) w).getContentPane().getComponents())
                        if (c instanceof JFileChooser)
                            chooser[0] = (JFileChooser) c;
            return chooser[0] != null;
        }, 30000));
        // Started before approving the selection, so the answerer is already polling when the
        // file-exists message appears; it answers OK.
        Future<String> message = PhotoBookTestEnv.answerNextDialog(Integer.valueOf(JOptionPane.OK_OPTION), 30000);
        // The chooser is changed on the event thread, as Swing requires.
        SwingUtilities.invokeLater(() -> {
            chooser[0].setCurrentDirectory(tmp.getRoot());
            // "book" has no extension; the chooser treats it as book.dgl, which already exists.
            chooser[0].setSelectedFile(new File(tmp.getRoot(), "book"));
            chooser[0].approveSelection();
        });
        assertEquals(Messages.getString("MyJFileChooser.FileNameExists"), message.get(40, TimeUnit.SECONDS));
        // Cancel closes the chooser so the packaging call on the other thread can return.
        SwingUtilities.invokeLater(() -> chooser[0].cancelSelection());
        // A cancelled save yields no package file.
        assertNull(made.get(30, TimeUnit.SECONDS));
        assertArrayEquals(new byte[] { 7 }, Files.readAllBytes(existing.toPath()));
    }

    /** the offline deliverer's packaging step, reached without its contact dialog and file chooser */
    static class PackageWriter extends DeliverOffline
    {
        PackageWriter()
        {
            // "book.prj" is the project name the offline deliverer is built for.
            super("book.prj");
            // Sets the inherited parent field to a bare JPanel, so the packaging code has a
            // non-null parent without any of the program's windows.
            parent = new javax.swing.JPanel();
        }
    }
}
