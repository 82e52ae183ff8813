package com.bridevik.calendar.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.bridevik.Messages;
import com.bridevik.calendar.Application;
import com.bridevik.calendar.CalendarTestSupport;
import com.bridevik.calendar.main.BaseFrame;
import com.bridevik.calendar.main.CalFrame;
import com.bridevik.calendar.misc.TranslationTable;
import com.bridevik.platform.ApplicationSupport;

import java.io.File;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;

/**
 * Localization: the Jewish calendar chosen as the secondary calendar in the calendar's localize
 * dialog is kept in the calendar's translation table, which then gives the Jewish dates; a day
 * name the user gave in the dialog is kept when the dialog is opened and confirmed again.
 */
public class LocalizeDialogTest
{
    @Test(timeout = 180000)
    public void jewishSecondaryCalendarChosenInTheDialog() throws Exception
    {
        final Application app = CalendarTestSupport.boot();
        final BaseFrame[] f = new BaseFrame[1];
        SwingUtilities.invokeAndWait(() -> f[0] = BaseFrame.factoryMethod(1, app, new NewCalInfo()));
        final CalFrame frame = (CalFrame) f[0];

        SwingUtilities.invokeLater(() -> frame.jMenuPersonalLocalizeActionPerformed(null));
        final LocalizeDialog dialog = (LocalizeDialog) CalendarTestSupport.waitForDialog(Messages.getString("LocalizeDialog.TITLE"), 60000);
        assertNotNull("no localize dialog", dialog);
        SwingUtilities.invokeAndWait(() -> dialog.SecondCalendar.setSelectedIndex(1));
        CalendarTestSupport.press(CalendarTestSupport.findButton(dialog, Messages.getString("CAL_OKAY")));
        CalendarTestSupport.waitUntilGone(dialog, 10000);
        Thread.sleep(500);

        TranslationTable table = frame.getDrawingPane().GetTranslationTable();
        assertEquals(1, table.GetSecondaryCalendar());
        // 23 April 2024 is 15 Nissan 5784, written in Hebrew numerals as the dialog's native
        // secondary dates are
        assertEquals(dialog.GetUseNativeSecondary() ? "\u05d8\"\u05d5" : "15", table.GetSecondaryDate(23, 4, 2024));
    }

    @Test(timeout = 180000)
    public void ownDayNameKeptWhenTheDialogIsConfirmedAgain() throws Exception
    {
        final CalFrame frame = CalendarTestSupport.newCalendar();
        final TranslationTable table = frame.getDrawingPane().GetTranslationTable();
        final String sunday = table.GetCalendar().GetDayName(0);
        // the calendar names of the calendar's language, as a language's calendar bundle gives them
        File bundle = new File(ApplicationSupport.getNLSFolder(), "messages_cal.properties");
        Assume.assumeFalse("the calendar bundle is there already", bundle.exists());
        Files.write(bundle.toPath(), (sunday + "=" + sunday + "\n").getBytes("UTF-8"));
        try
        {
            for (String name : new String[] { "Sun", null })
            {
                SwingUtilities.invokeLater(() -> frame.jMenuPersonalLocalizeActionPerformed(null));
                final LocalizeDialog dialog = (LocalizeDialog) CalendarTestSupport.waitForDialog(Messages.getString("LocalizeDialog.TITLE"), 60000);
                assertNotNull("no localize dialog", dialog);
                if (name != null)
                    SwingUtilities.invokeAndWait(() -> dialog.fLocDays[0].setText(name));
                CalendarTestSupport.press(CalendarTestSupport.findButton(dialog, Messages.getString("CAL_OKAY")));
                CalendarTestSupport.waitUntilGone(dialog, 10000);
                // the menu action ends after its modal dialog, on the event thread
                SwingUtilities.invokeAndWait(() -> { });
            }
        }
        finally
        {
            bundle.delete();
        }
        assertEquals("Sun", table.GetTranslateValue(sunday));
    }
}
