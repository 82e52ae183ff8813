package com.bridevik.calendar.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.bridevik.Messages;
import com.bridevik.calendar.Application;
import com.bridevik.calendar.CalendarTestSupport;
import com.bridevik.calendar.main.BaseFrame;
import com.bridevik.calendar.main.CalFrame;
import com.bridevik.calendar.misc.TranslationTable;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Localization: the Jewish calendar chosen as the secondary calendar in the calendar's localize
 * dialog is kept in the calendar's translation table, which then gives the Jewish dates.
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
}
