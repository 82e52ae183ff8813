package com.bridevik.calendar;

import static com.bridevik.calendar.CalendarTestSupport.findButton;
import static com.bridevik.calendar.CalendarTestSupport.press;
import static com.bridevik.calendar.CalendarTestSupport.waitForDialog;
import static com.bridevik.calendar.CalendarTestSupport.waitUntilGone;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.bridevik.Messages;
import com.bridevik.platform.ApplicationHost;
import com.bridevik.platform.ApplicationWindow;

import java.awt.Dialog;
import java.awt.Window;
import java.lang.reflect.Field;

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
    @BeforeClass
    public static void boot() throws Exception
    {
        CalendarTestSupport.boot();
    }

    /**
     * The calendar start's windows belong to this test: they are hidden (closing the last one
     * would end the JVM) and the host forgets them, so a program started next in this JVM gets
     * the host's windows afresh.
     */
    @AfterClass
    public static void releaseHostWindows() throws Exception
    {
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows())
                if (w instanceof ApplicationWindow)
                    w.setVisible(false);
        });
        Field tracker = ApplicationHost.class.getDeclaredField("windowTracker");
        tracker.setAccessible(true);
        tracker.set(ApplicationHost.getInstance(), null);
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
