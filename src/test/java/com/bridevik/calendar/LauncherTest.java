package com.bridevik.calendar;

import static com.bridevik.calendar.CalendarTestSupport.findButton;
import static com.bridevik.calendar.CalendarTestSupport.press;
import static com.bridevik.calendar.CalendarTestSupport.waitForDialog;
import static com.bridevik.calendar.CalendarTestSupport.waitUntilGone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bridevik.Messages;
import com.bridevik.calendar.calendar.CalendarEvent;
import com.bridevik.calendar.calendar.NewCalInfo;
import com.bridevik.calendar.main.BaseFrame;
import com.bridevik.calendar.main.CalFrame;
import com.bridevik.calendar.main.ProjectsToc;
import com.bridevik.calendar.template.TemplateImage;
import com.bridevik.mpc.main.AppTestSupport;
import com.bridevik.platform.ApplicationHost;
import com.bridevik.platform.HostedApplication;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Point;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The stand-alone calendar start: splash and content update, then the start-up dialog with its
 * choices (new calendar and new cards only when the product lists allow them), each opening its
 * wizard, chooser or question and, when that makes nothing, giving the start-up dialog back; a
 * calendar saved earlier comes back through "open saved" with its year, pictures and events; QUIT
 * ends the program; the wizard argument opens the calendar wizard instead.
 */
public class LauncherTest
{
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static HostedApplication before;
    private static Object trackerBefore;
    private static List<Object> windowsBefore = new ArrayList<Object>();

    @BeforeClass
    public static void boot() throws Exception
    {
        CalendarTestSupport.boot();
        before = ApplicationHost.getInstance().getApplication();
        trackerBefore = tracker().get(ApplicationHost.getInstance());
        if (trackerBefore != null)
            windowsBefore.addAll(windows(trackerBefore));
    }

    private static Field tracker() throws Exception
    {
        Field tracker = ApplicationHost.class.getDeclaredField("windowTracker");
        tracker.setAccessible(true);
        return tracker;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> windows(Object tracker) throws Exception
    {
        Field windows = tracker.getClass().getDeclaredField("windows");
        windows.setAccessible(true);
        return (List<Object>) windows.get(tracker);
    }

    /**
     * The calendar start's windows belong to this test: they are hidden (closing the last one
     * would end the JVM) and the host forgets them and gets its earlier application back, so the
     * program of another test in this JVM finds the host as it left it.
     */
    @AfterClass
    public static void releaseHostWindows() throws Exception
    {
        final Object trackerNow = tracker().get(ApplicationHost.getInstance());
        final List<Object> added = new ArrayList<Object>();
        if (trackerNow != null)
            for (Object w : windows(trackerNow))
                if (!windowsBefore.contains(w))
                    added.add(w);
        SwingUtilities.invokeAndWait(() -> {
            for (Object w : added)
                ((Window) w).setVisible(false);
        });
        if (trackerBefore == null)
            tracker().set(ApplicationHost.getInstance(), null);
        else
            windows(trackerBefore).removeAll(added);
        CalendarTestSupport.restoreHostApplication(before);
    }

    /** presses the start-up dialog's choice and waits for the dialog with this title */
    private static Dialog choose(Dialog startup, String choice, String title) throws Exception
    {
        press(findButton(startup, Messages.getString("Application." + choice)));
        waitUntilGone(startup, 10000);
        Dialog shown = waitForDialog(title, 60000);
        assertNotNull(choice + ": no " + title, shown);
        return shown;
    }

    /** closes the dialog with its button; the start-up dialog shows again, as after any choice that made nothing */
    private static Dialog back(Dialog shown, String button) throws Exception
    {
        press(findButton(shown, button));
        waitUntilGone(shown, 10000);
        Dialog startup = waitForDialog(Messages.getString("Application.OPEN_TITLE"), 30000);
        assertNotNull("start-up dialog not back", startup);
        return startup;
    }

    @Test(timeout = 240000)
    public void startShowsStartupDialogWithItsChoicesAndOpensASavedCalendar() throws Exception
    {
        final File saved = savedCalendar();
        Launcher.main(new String[0]);
        Dialog startup = waitForDialog(Messages.getString("Application.OPEN_TITLE"), 90000);
        assertNotNull("no start-up dialog", startup);
        for (String key : new String[] { "NEW_CAL", "NEW_CARD", "FastTrack", "OPEN_SAVED", "QUIT" })
            assertNotNull(key, findButton(startup, Messages.getString("Application." + key)));

        // new calendar: the calendar wizard; new cards: the cards chooser
        startup = back(choose(startup, "NEW_CAL", Messages.getString("CalendarWizard.CAL_WIZARD")), Messages.getString("Cancel"));
        startup = back(choose(startup, "NEW_CARD", Messages.getString("Application.NEW_CARDS_TITLE")), Messages.getString("CAL_CANCEL"));
        // fast track: asks which product, then the calendar's wizard
        Dialog which = choose(startup, "FastTrack", Messages.getString("Application.SELECT_PROJECT"));
        press(findButton(which, Messages.getString("Application.NEW_CAL")));
        Dialog wizard = waitForDialog(Messages.getString("CalendarWizard.CAL_WIZARD"), 60000);
        assertNotNull("fast track: no calendar wizard", wizard);
        startup = back(wizard, Messages.getString("Cancel"));
        // open: the file chooser
        press(findButton(startup, Messages.getString("Application.OPEN_SAVED")));
        waitUntilGone(startup, 10000);
        final JFileChooser[] chooser = new JFileChooser[1];
        for (long end = System.currentTimeMillis() + 60000; chooser[0] == null && System.currentTimeMillis() < end; Thread.sleep(100))
            for (Window w : Window.getWindows())
                if (w instanceof Dialog && w.isShowing() && chooser(w) != null)
                    chooser[0] = chooser(w);
        assertNotNull("open: no file chooser", chooser[0]);
        SwingUtilities.invokeLater(() -> chooser[0].cancelSelection());
        startup = waitForDialog(Messages.getString("Application.OPEN_TITLE"), 30000);
        assertNotNull("start-up dialog not back", startup);

        // open saved, choosing the calendar of an earlier session: its window shows it with its
        // year, its picture on the first page drawn and its holidays
        press(findButton(startup, Messages.getString("Application.OPEN_SAVED")));
        waitUntilGone(startup, 10000);
        final JFileChooser open = showingChooser();
        assertNotNull("open: no file chooser", open);
        SwingUtilities.invokeLater(() -> {
            open.setSelectedFile(saved);
            open.approveSelection();
        });
        final Application app = CalendarTestSupport.boot();
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end
                && !(app.getLastWindow() instanceof CalFrame && ((CalFrame) app.getLastWindow()).isShowing()); Thread.sleep(100))
            ;
        assertTrue("saved calendar not shown", app.getLastWindow() instanceof CalFrame && ((CalFrame) app.getLastWindow()).isShowing());
        final CalFrame frame = (CalFrame) app.getLastWindow();
        assertEquals("2027", frame.getMonthView().GetCalendar().CalendarYear());
        TemplateImage image = null;
        for (Object o : frame.getMonthView().GetTemplate().GetPageTemplates(0))
            if (o instanceof TemplateImage && picture.equals(((TemplateImage) o).GetImagePath()))
                image = (TemplateImage) o;
        assertNotNull("no picture", image);
        assertNotNull("picture not drawn", frame.getDrawingPane().getDrawableForTemplateObject(image));
        boolean newYear = false;
        for (Object e : frame.getMonthView().GetCalendar().GetDaysEvent(0, 1))
            newYear |= "New Year's Day".equals(((CalendarEvent) e).GetDescription());
        assertTrue("no holidays", newYear);
    }

    private static File picture;

    /**
     * a 2027 calendar with the USA holidays and a picture on January, made and saved in the
     * projects folder by the program's own frame, then closed
     */
    private static File savedCalendar() throws Exception
    {
        picture = tmp.newFile("harbour.jpg");
        ImageIO.write(new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        final Application app = CalendarTestSupport.boot();
        final NewCalInfo info = new NewCalInfo();
        info.setYear(2027);
        info.setYearFile1(Wizard.getYearFileName(2027));
        info.setYearFile2(Wizard.getYearFileName(2028));
        info.setVisibaleLocales(new Vector<String>(Collections.singleton("USA")));
        final File project = new File(ProjectsToc.getProjectsFolder(), "family.cal");
        project.getParentFile().mkdirs();
        SwingUtilities.invokeAndWait(() -> {
            CalFrame f = (CalFrame) BaseFrame.factoryMethod(1, app, info);
            f.AddImageListActionPerformed(Collections.singletonList(picture), new Point(5, 5));
            f.actualSave(project);
            // closed as "don't save" does: the picture added leaves the frame marked changed
            app.CloseWindow(f);
        });
        return project;
    }

    /** the file chooser showing in a dialog, waiting up to a minute */
    private static JFileChooser showingChooser() throws InterruptedException
    {
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; Thread.sleep(100))
            for (Window w : Window.getWindows())
                if (w instanceof Dialog && w.isShowing() && chooser(w) != null)
                    return chooser(w);
        return null;
    }

    /**
     * QUIT in the start-up dialog ends the program: the calendar program started as the README
     * says (working folder run/, java.args, a fresh user folder whose private label points at this
     * JVM's stand-in server) in a process of its own, where QUIT is pressed; the process ends.
     */
    @Test(timeout = 240000)
    public void quitEndsTheProgram() throws Exception
    {
        final File home = tmp.newFolder("quit home");
        final File pl = new File(home, ".bridevik/locallab/data/pl/pl.xml");
        pl.getParentFile().mkdirs();
        Files.copy(AppTestSupport.testPLFile().toPath(), pl.toPath());
        final List<String> command = new ArrayList<String>();
        command.add(new File(System.getProperty("java.home"), "bin/java").getPath());
        command.add("@" + new File(AppTestSupport.runFolder().getParentFile(), "java.args").getPath());
        command.add("-Duser.home=" + home.getPath());
        command.add("-cp");
        command.add(System.getProperty("java.class.path"));
        command.add(QuitStart.class.getName());
        final Process p = new ProcessBuilder(command).directory(AppTestSupport.runFolder()).redirectErrorStream(true)
                .redirectOutput(new File(home, "out.txt")).start();
        final boolean ended = p.waitFor(120, TimeUnit.SECONDS);
        if (!ended)
            p.destroyForcibly();
        assertTrue("still running after QUIT", ended);
        assertEquals(0, p.exitValue());
    }

    /** the calendar program's start, then QUIT pressed in its start-up dialog as a user does */
    public static class QuitStart
    {
        public static void main(String[] args) throws Exception
        {
            Launcher.main(args);
            // the launch (which reads the message bundles) has run on the event thread
            SwingUtilities.invokeAndWait(() -> {});
            press(findButton(waitForDialog(Messages.getString("Application.OPEN_TITLE"), 120000),
                    Messages.getString("Application.QUIT")));
        }
    }

    private static JFileChooser chooser(Container c)
    {
        for (Component k : c.getComponents())
        {
            if (k instanceof JFileChooser)
                return (JFileChooser) k;
            JFileChooser found = k instanceof Container ? chooser((Container) k) : null;
            if (found != null)
                return found;
        }
        return null;
    }

    @Test(timeout = 120000)
    public void wizardArgumentOpensCalendarWizard() throws Exception
    {
        Launcher.main(new String[] { "kLaunchBookWithWizard@659387" });
        Dialog wizard = waitForDialog(Messages.getString("CalendarWizard.CAL_WIZARD"), 90000);
        assertNotNull("no calendar wizard", wizard);
        press(findButton(wizard, Messages.getString("Cancel")));
        waitUntilGone(wizard, 10000);
        assertFalse(wizard.isShowing());
    }
}
