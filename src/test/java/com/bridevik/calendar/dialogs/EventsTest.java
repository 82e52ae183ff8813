package com.bridevik.calendar.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bridevik.Messages;
import com.bridevik.calendar.Application;
import com.bridevik.calendar.CalendarTestSupport;
import com.bridevik.calendar.calendar.CalendarEvent;
import com.bridevik.calendar.calendar.NewCalInfo;
import com.bridevik.calendar.main.BaseFrame;
import com.bridevik.calendar.main.CalFrame;
import com.bridevik.calendar.main.MonthCanvas;

import java.awt.Dialog;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Events: a personal event entered on a day through the event manager and the event dialog, made
 * to repeat weekly in the repeat dialog, is kept in the calendar and shows on the next week's day.
 */
public class EventsTest
{
    @Test(timeout = 180000)
    public void weeklyEventIsEnteredAndRepeats() throws Exception
    {
        final Application app = CalendarTestSupport.boot();
        final BaseFrame[] f = new BaseFrame[1];
        SwingUtilities.invokeAndWait(() -> f[0] = BaseFrame.factoryMethod(1, app, new NewCalInfo()));
        final MonthCanvas canvas = (MonthCanvas) ((CalFrame) f[0]).getDrawingPane();

        // as inserting an event on the 5th of the first month does
        SwingUtilities.invokeLater(() -> canvas.ManageEvents(0, 5, true));
        final EventDialog event = (EventDialog) CalendarTestSupport.waitForDialog(Messages.getString("EventDialog.TITLE"), 60000);
        assertNotNull("no event dialog", event);
        SwingUtilities.invokeAndWait(() -> event.EventText.setText("Party"));
        CalendarTestSupport.press(CalendarTestSupport.findButton(event, Messages.getString("EventDialog.CHANGE")));
        Dialog repeat = CalendarTestSupport.waitForDialog(Messages.getString("RepeatDialog.TITLE"), 30000);
        assertNotNull("no repeat dialog", repeat);
        CalendarTestSupport.press(CalendarTestSupport.findButton(repeat, Messages.getString("RepeatDialog.WEEKLY")));
        Thread.sleep(300);
        CalendarTestSupport.press(CalendarTestSupport.findButton(repeat, Messages.getString("CAL_OKAY")));
        CalendarTestSupport.waitUntilGone(repeat, 10000);
        CalendarTestSupport.press(CalendarTestSupport.findButton(event, Messages.getString("CAL_OKAY")));
        CalendarTestSupport.waitUntilGone(event, 10000);
        Thread.sleep(1000);

        final Vector[] events = new Vector[2];
        SwingUtilities.invokeAndWait(() -> events[0] = canvas.GetUserInfo().CloneUserEvents());
        CalendarEvent party = null;
        for (Object o : events[0])
            if ("Party".equals(((CalendarEvent) o).GetDescription()))
                party = (CalendarEvent) o;
        assertNotNull("event not kept", party);
        assertTrue("does not repeat", party.IsReapeat());
        final CalendarEvent p = party;
        SwingUtilities.invokeAndWait(() -> events[1] = canvas.GetUserInfo().GetDayEvents(p.GetDay() + 7, p.GetMonth(), p.GetYaer()));
        assertEquals("not on the next week's day", 1, events[1].size());
    }

    @Test(timeout = 180000)
    public void eventLeftWithoutRepetitionDoesNotRepeat() throws Exception
    {
        final Application app = CalendarTestSupport.boot();
        final BaseFrame[] f = new BaseFrame[1];
        SwingUtilities.invokeAndWait(() -> f[0] = BaseFrame.factoryMethod(1, app, new NewCalInfo()));
        final MonthCanvas canvas = (MonthCanvas) ((CalFrame) f[0]).getDrawingPane();

        // an event entered on the 9th of the first month, its repetition ("does not repeat") left as shown
        SwingUtilities.invokeLater(() -> canvas.ManageEvents(0, 9, true));
        final EventDialog event = (EventDialog) CalendarTestSupport.waitForDialog(Messages.getString("EventDialog.TITLE"), 60000);
        assertNotNull("no event dialog", event);
        SwingUtilities.invokeAndWait(() -> event.EventText.setText("Lunch"));
        CalendarTestSupport.press(CalendarTestSupport.findButton(event, Messages.getString("CAL_OKAY")));
        CalendarTestSupport.waitUntilGone(event, 10000);

        // the event is kept on the Swing thread when the dialog closes, before this runs
        final Vector[] events = new Vector[1];
        SwingUtilities.invokeAndWait(() -> events[0] = canvas.GetUserInfo().CloneUserEvents());
        CalendarEvent lunch = null;
        for (Object o : events[0])
            if ("Lunch".equals(((CalendarEvent) o).GetDescription()))
                lunch = (CalendarEvent) o;
        assertNotNull("event not kept", lunch);
        assertFalse("repeats", lunch.IsReapeat());
    }

    /**
     * A calendar starting in July: a click on its October page (page 3) gives a date in the
     * calendar's first year, as the events of that day are kept in it.
     */
    @Test(timeout = 180000)
    public void dayClickedOnAPageBeforeJanuaryIsInTheFirstYear() throws Exception
    {
        final Application app = CalendarTestSupport.boot();
        final BaseFrame[] f = new BaseFrame[1];
        final NewCalInfo info = new NewCalInfo(new NewCalInfo().getTemplateName(), 2025, 6, "Y2025.txt", "Y2026.txt",
            new Vector(5), 1, 65, com.bridevik.utils.BridevikConstants.kProduct_8_5x11_Calendar.getProductID());
        SwingUtilities.invokeAndWait(() -> f[0] = BaseFrame.factoryMethod(1, app, info));
        final MonthCanvas canvas = (MonthCanvas) ((CalFrame) f[0]).getDrawingPane();
        final java.util.Date[] date = new java.util.Date[1];
        SwingUtilities.invokeAndWait(() -> {
            canvas.GoToPage(3);
            date[0] = canvas.MouseToDate(new java.awt.Point(10, 10));
        });
        assertEquals(2025, date[0].getYear());
        SwingUtilities.invokeAndWait(() -> app.CloseFrame(f[0]));
    }
}
