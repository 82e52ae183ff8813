/*
 * Starts the whole program in this JVM against a local StandInServer and a private-label file
 * rewritten to that server's port and to the private label's UI type. It waits for the main window
 * and dismisses the purchase prompt. The test then writes thirteen pictures, points the file
 * chooser's default folder at them, and asks the calendar plug-in for a new project on the event
 * thread. It steps through the wizard by polling once a second: it selects all pictures on the
 * picture step and otherwise presses Next or Done. Finally it polls the new calendar until
 * thirteen distinct picture names are placed on its pages.
 */
package com.bridevik.calendar.dialogs;

import static com.bridevik.calendar.CalendarTestSupport.findButton;
import static com.bridevik.calendar.CalendarTestSupport.press;
import static com.bridevik.calendar.CalendarTestSupport.waitForDialog;
import static com.bridevik.calendar.CalendarTestSupport.waitUntilGone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bridevik.Messages;
import com.bridevik.calendar.AbstractMPCPlugin;
import com.bridevik.calendar.CalendarMPCPlugin;
import com.bridevik.calendar.main.CalFrame;
import com.bridevik.calendar.template.CalTemplate;
import com.bridevik.calendar.template.TemplateImage;
import com.bridevik.framework.dialogs.KodakWizardProgress;
import com.bridevik.laf.kodak.KodakLookAndFeel;
import com.bridevik.platform.ApplicationHost;
import com.bridevik.platform.ApplicationWindow;
import com.bridevik.spi.ProjectItem;
import com.bridevik.swing.MyJFileChooser;
import com.bridevik.swing.multifilechooser.JMultiFilePane;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Graphics2D;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import localserver.StandInServer;

import org.apache.commons.io.FileUtils;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The all-in-one program started with the private label's UI type "KodakUI" (its own JVM, as
 * surefire runs each class): the calendar plug-in's new project shows the Kodak calendar wizard,
 * which with its default product and template and thirteen chosen pictures makes a calendar.
 */
public class KodakCalendarWizardTest
{
    /**
     * Temporary root holding the server content copy, the user home and the pictures; nothing here
     * deletes it.
     */
    private static File tmp;

    /** the start command's set-up (AppTestSupport's) with the private label's uitype KodakUI */
    @BeforeClass
    public static void startProgram() throws Exception
    {
        tmp = Files.createTempDirectory("kodakcal").toFile();
        File run = new File("run").getAbsoluteFile();
        // The server is given a copy of the content under tmp rather than the run folder itself.
        FileUtils.copyDirectory(new File(run, "server/content"), new File(tmp, "server/content"));
        // The port the server actually uses is read back with getPort when the private-label file
        // is rewritten.
        final StandInServer server = new StandInServer(0, new File(tmp, "server"), "127.0.0.1");
        server.start();
        // Stops the server when the JVM exits; nothing else in the class stops it.
        Runtime.getRuntime().addShutdownHook(new Thread(() -> server.stop()));
        String pl = new String(Files.readAllBytes(new File(run, "data/pl/pl.xml").toPath()), StandardCharsets.UTF_8);
        File userPL = new File(tmp, "home/.bridevik/locallab/data/pl/pl.xml");
        userPL.getParentFile().mkdirs();
        // Two plain text replacements: the server address gets this server's port, and the UI type
        // value is swapped. If either text is absent from pl.xml, that part is written unchanged
        // and the shipped value stays.
        Files.write(userPL.toPath(), pl.replace("127.0.0.1:8765", "127.0.0.1:" + server.getPort())
                .replace("<uitype Type=\"String\" Value=\"BridevikUI\"/>", "<uitype Type=\"String\" Value=\"KodakUI\"/>")
                .getBytes(StandardCharsets.UTF_8));
        // Set before the launcher runs, so the program works from the run folder and its user.home
        // is the temporary home where the rewritten pl.xml was written.
        System.setProperty("user.dir", run.getPath());
        System.setProperty("user.home", new File(tmp, "home").getPath());

        com.bridevik.mpc.main.Launcher.main(new String[0]);
        ApplicationWindow window = null;
        // Polls up to 900 times at 100 ms, about 90 seconds, until a first window exists and is
        // visible.
        for (int i = 0; i < 900 && (window == null || !window.isVisible()); i++)
        {
            Thread.sleep(100);
            try
            {
                window = ApplicationHost.getInstance().getFirstWindow();
            }
            catch (RuntimeException notYet)
            {
                // A RuntimeException from the host counts as no window yet, and polling goes on.
                window = null;
            }
        }
        assertNotNull("no main window", window);
        // the purchase prompt the program schedules at start is answered first, as a user would
        final Dialog purchase = waitForDialog(Messages.getString("SoftwareRegistration.PurchaseSW"), 60000);
        // waitForDialog gave null if the prompt did not show within 60 seconds, and the test then
        // goes on without closing anything.
        if (purchase != null)
        {
            // Closed as its close box would close it, through a WINDOW_CLOSING event sent on the
            // event thread.
            SwingUtilities.invokeLater(() -> purchase.dispatchEvent(new WindowEvent(purchase, WindowEvent.WINDOW_CLOSING)));
            waitUntilGone(purchase, 10000);
        }
    }

    /**
     * Depth-first search of the component tree in child order: each child is checked before its
     * own children, and null means no match.
     */
    private static <T> T find(Container c, Class<T> type)
    {
        for (Component k : c.getComponents())
        {
            if (type.isInstance(k))
                return type.cast(k);
            T found = k instanceof Container ? find((Container) k, type) : null;
            if (found != null)
                return found;
        }
        return null;
    }

    @Test(timeout = 240000)
    public void newCalendarProjectRunsKodakWizardAndMakesCalendar() throws Exception
    {
        // Confirms that the rewritten UI type in pl.xml took effect before anything else is
        // checked.
        assertTrue("Kodak look and feel not installed", UIManager.getLookAndFeel() instanceof KodakLookAndFeel);

        // the pictures, in the folder the picture step opens (the last one the user chose)
        File pictures = new File(tmp, "pictures");
        pictures.mkdirs();
        for (int i = 0; i < 13; i++)
        {
            BufferedImage image = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            // Each picture gets its own colour, from (0,100,200) for i = 0 to (216,100,80) for i =
            // 12, so the thirteen JPEGs differ.
            g.setColor(new Color(i * 18, 100, 200 - i * 10));
            g.fillRect(0, 0, 300, 200);
            g.dispose();
            // Names run from p10.jpg to p22.jpg; at the end, the distinct placed names are counted
            // against these thirteen.
            ImageIO.write(image, "jpg", new File(pictures, "p" + (10 + i) + ".jpg"));
        }
        // A file inside the folder is passed, not the folder itself.
        MyJFileChooser.setDefautDirectory(new File(pictures, "p10.jpg"));

        final CalendarMPCPlugin plugin = (CalendarMPCPlugin) ApplicationHost.getInstance().getPlugins()
                .get(AbstractMPCPlugin.getPlaginID(1));
        final ProjectItem[] item = new ProjectItem[1];
        // Lets the test wait for newProjectItem to return once the wizard is finished.
        final CountDownLatch done = new CountDownLatch(1);
        // as the program's "new project" action does, on the event thread
        SwingUtilities.invokeLater(() -> {
            item[0] = plugin.newProjectItem();
            done.countDown();
        });
        Dialog wizard = waitForDialog(Messages.getString("CalendarWizard.CAL_WIZARD"), 60000);
        assertNotNull("no calendar wizard", wizard);
        assertNotNull("not the Kodak wizard", find(wizard, KodakWizardProgress.class));
        // At most 60 rounds a second apart; each round takes one action and looks the buttons up
        // again, since the step on show decides which buttons are present.
        for (int i = 0; i < 60 && wizard.isShowing(); i++)
        {
            // the picture step: all thirteen pictures chosen once their thumbnails are listed
            JMultiFilePane pictureStep = find(wizard, JMultiFilePane.class);
            AbstractButton next = findButton(wizard, Messages.getString("Next"));
            // On the last step there is no Next button, so WIZARD_DONE is pressed instead.
            if (next == null)
                next = findButton(wizard, Messages.getString("WIZARD_DONE"));
            // Select All is pressed until the pane reports thirteen selected files, as the
            // thumbnails may still be loading; only then does Next get pressed on that step.
            if (pictureStep != null && pictureStep.isShowing() && pictureStep.getSelectedFiles().size() < 13)
                press(findButton(wizard, Messages.getString("JMultiFilePane.SelectAll")));
            else if (next != null && next.isEnabled())
                press(next);
            Thread.sleep(1000);
        }
        assertFalse("wizard did not finish", wizard.isShowing());
        assertTrue(done.await(60, TimeUnit.SECONDS));
        assertNotNull("no calendar project", item[0]);

        // The calendar window is taken to be the last window the application opened.
        CalFrame frame = (CalFrame) plugin.getApplication().getLastWindow();
        int product = frame.getMonthView().GetTemplate().getProductID().intValue();
        assertTrue("not a calendar product: " + product, CalTemplate.isCalendar(product));
        Set<String> placed = new HashSet<String>();
        // The set is rebuilt from scratch every 500 ms for up to 30 seconds, so pictures still
        // being placed are picked up; a picture placed twice counts once.
        for (long end = System.currentTimeMillis() + 30000; placed.size() < 13 && System.currentTimeMillis() < end; Thread.sleep(500))
        {
            placed.clear();
            for (Object image : ((CalTemplate) frame.getMonthView().GetTemplate()).GetAllTemplateImages(true))
                if (((TemplateImage) image).GetImagePath() != null)
                    placed.add(((TemplateImage) image).GetImagePath().getName());
        }
        // Thirteen distinct names means each generated picture is on some page.
        assertEquals("pictures on the pages: " + placed, 13, placed.size());
    }
}
