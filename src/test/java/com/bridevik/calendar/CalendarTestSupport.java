package com.bridevik.calendar;

import com.bridevik.mpc.main.AppTestSupport;
import com.bridevik.platform.ApplicationHost;
import com.bridevik.platform.HostedApplication;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.lang.reflect.Field;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/**
 * Boots the program's host as the start command does (working folder run/, temp user folder) and
 * finds and presses the buttons of the calendar program's windows.
 */
public final class CalendarTestSupport
{
    private static Application app;

    private CalendarTestSupport()
    {
    }

    /** the calendar application, installed and its content updated as the calendar start does */
    public static synchronized Application boot() throws Exception
    {
        AppTestSupport.boot();
        if (app == null)
        {
            // as the calendar start does: install the calendar application in the host, then the
            // content update copies the installed content (run/data) into the user folder, where
            // the program reads it
            final HostedApplication before = ApplicationHost.getInstance().getApplication();
            final HostedCalendarApplication[] hosted = new HostedCalendarApplication[1];
            SwingUtilities.invokeAndWait(() -> {
                hosted[0] = new HostedCalendarApplication();
                ApplicationHost.getInstance().installApplication(hosted[0]);
            });
            AppTestSupport.updateContent();
            app = hosted[0].getApplication();
            restoreHostApplication(before);
        }
        return app;
    }

    /**
     * Gives the host back the application another test of this JVM had installed (the calendar
     * frames work without being the host's application); nothing when there was none.
     */
    public static void restoreHostApplication(HostedApplication before) throws Exception
    {
        if (before == null)
            return;
        Field field = ApplicationHost.class.getDeclaredField("application");
        field.setAccessible(true);
        field.set(ApplicationHost.getInstance(), before);
    }

    /** a new calendar's window, as the start's new calendar makes it with the default choices */
    public static com.bridevik.calendar.main.CalFrame newCalendar() throws Exception
    {
        final Application a = boot();
        final com.bridevik.calendar.main.BaseFrame[] f = new com.bridevik.calendar.main.BaseFrame[1];
        SwingUtilities.invokeAndWait(() -> f[0] = com.bridevik.calendar.main.BaseFrame.factoryMethod(1, a,
            new com.bridevik.calendar.calendar.NewCalInfo()));
        if (f[0] == null)
            throw new AssertionError("no calendar");
        return (com.bridevik.calendar.main.CalFrame) f[0];
    }

    /** starts a menu action that opens modal dialogs; the returned latch counts down when it ends */
    public static java.util.concurrent.CountDownLatch start(Runnable action)
    {
        final java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        SwingUtilities.invokeLater(() -> {
            try
            {
                action.run();
            }
            finally
            {
                done.countDown();
            }
        });
        return done;
    }

    /** the menu item with this text anywhere below the menu */
    public static javax.swing.JMenuItem menuItem(javax.swing.MenuElement menu, String text)
    {
        for (javax.swing.MenuElement e : menu.getSubElements())
        {
            if (e instanceof javax.swing.JMenuItem && text.equals(((javax.swing.JMenuItem) e).getText()))
                return (javax.swing.JMenuItem) e;
            javax.swing.JMenuItem found = menuItem(e, text);
            if (found != null)
                return found;
        }
        return null;
    }

    /** the showing dialog with this title, waiting up to timeout ms */
    public static Dialog waitForDialog(String title, long timeout) throws InterruptedException
    {
        for (long end = System.currentTimeMillis() + timeout; System.currentTimeMillis() < end; Thread.sleep(100))
            for (Window w : Window.getWindows())
                if (w instanceof Dialog && w.isShowing() && title.equals(((Dialog) w).getTitle()))
                    return (Dialog) w;
        return null;
    }

    public static void waitUntilGone(Window w, long timeout) throws InterruptedException
    {
        for (long end = System.currentTimeMillis() + timeout; w.isShowing() && System.currentTimeMillis() < end;)
            Thread.sleep(100);
    }

    public static AbstractButton findButton(Container c, String text)
    {
        for (Component k : c.getComponents())
        {
            if (k instanceof AbstractButton && k.isShowing() && text.equals(((AbstractButton) k).getText()))
                return (AbstractButton) k;
            if (k instanceof Container)
            {
                AbstractButton b = findButton((Container) k, text);
                if (b != null)
                    return b;
            }
        }
        return null;
    }

    /** presses the button as a user would, on the event thread, without waiting for its action */
    public static void press(AbstractButton b)
    {
        SwingUtilities.invokeLater(b::doClick);
    }
}
