package com.bridevik.calendar;

import static com.bridevik.calendar.CalendarTestSupport.findButton;
import static com.bridevik.calendar.CalendarTestSupport.press;
import static com.bridevik.calendar.CalendarTestSupport.waitForDialog;
import static com.bridevik.calendar.CalendarTestSupport.waitUntilGone;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.bridevik.Messages;
import com.bridevik.platform.ApplicationHost;
import com.bridevik.platform.HostedApplication;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The stand-alone calendar start: splash and content update, then the start-up dialog with its
 * choices (new calendar and new cards only when the product lists allow them), each opening its
 * wizard, chooser or question and, when that makes nothing, giving the start-up dialog back; the
 * wizard argument opens the calendar wizard instead.
 */
public class LauncherTest
{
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
    public void startShowsStartupDialogWithItsChoices() throws Exception
    {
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

        press(findButton(startup, Messages.getString("Application.QUIT")));
        waitUntilGone(startup, 10000);
        assertFalse(startup.isShowing());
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
