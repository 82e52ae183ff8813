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

import java.awt.Dialog;
import java.awt.Window;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The stand-alone calendar start: splash and content update, then the start-up dialog with its
 * choices (new calendar and new cards only when the product lists allow them); the wizard argument
 * opens the calendar wizard instead.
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

    @Test(timeout = 120000)
    public void startShowsStartupDialogWithItsChoices() throws Exception
    {
        Launcher.main(new String[0]);
        Dialog startup = waitForDialog(Messages.getString("Application.OPEN_TITLE"), 90000);
        assertNotNull("no start-up dialog", startup);
        for (String key : new String[] { "NEW_CAL", "NEW_CARD", "FastTrack", "OPEN_SAVED", "QUIT" })
            assertNotNull(key, findButton(startup, Messages.getString("Application." + key)));
        press(findButton(startup, Messages.getString("Application.QUIT")));
        waitUntilGone(startup, 10000);
        assertFalse(startup.isShowing());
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
