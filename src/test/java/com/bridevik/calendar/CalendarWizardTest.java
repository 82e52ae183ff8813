package com.bridevik.calendar;

import static com.bridevik.calendar.CalendarTestSupport.findButton;
import static com.bridevik.calendar.CalendarTestSupport.press;
import static com.bridevik.calendar.CalendarTestSupport.waitForDialog;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bridevik.Messages;
import com.bridevik.calendar.commands.AddTextCommand;
import com.bridevik.calendar.main.BaseFrame;
import com.bridevik.calendar.main.CalFrame;
import com.bridevik.calendar.main.MonthCanvas;
import com.bridevik.calendar.template.CalTemplate;

import java.awt.Dialog;
import java.awt.Point;
import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * New calendar: the wizard's defaults (first offered product, the product's template, the
 * proposed year) with the USA holiday pack ticked give a calendar frame showing its holidays; a
 * text added on the page is undone and redone; the project saved and opened again keeps its
 * year, product and text.
 */
public class CalendarWizardTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static Application app;

    @BeforeClass
    public static void boot() throws Exception
    {
        app = CalendarTestSupport.boot();
    }

    /** the text objects on the first month's page */
    private static int texts(CalFrame frame)
    {
        return ((CalTemplate) frame.getMonthView().GetTemplate()).CountTemplateObjects(0, 3);
    }

    private static javax.swing.JCheckBox checkBox(java.awt.Container c, String text)
    {
        for (java.awt.Component k : c.getComponents())
        {
            if (k instanceof javax.swing.JCheckBox && k.isShowing() && text.equals(((javax.swing.JCheckBox) k).getText()))
                return (javax.swing.JCheckBox) k;
            if (k instanceof java.awt.Container && checkBox((java.awt.Container) k, text) != null)
                return checkBox((java.awt.Container) k, text);
        }
        return null;
    }

    @Test(timeout = 180000)
    public void wizardCreatesCalendarThatIsEditedSavedAndOpened() throws Exception
    {
        final boolean[] created = new boolean[1];
        final java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        // as the start-up dialog's "new calendar" does, on the event thread
        SwingUtilities.invokeLater(() -> {
            created[0] = app.newFrame(null, 1, -1);
            done.countDown();
        });
        Dialog wizard = waitForDialog(Messages.getString("CalendarWizard.CAL_WIZARD"), 60000);
        assertNotNull("no calendar wizard", wizard);
        final String usa = com.bridevik.calendar.Wizard.savedNameToDispalyName("USA");
        for (int i = 0; i < 15 && wizard.isShowing(); i++)
        {
            // on the holidays step, the user ticks the USA pack
            final javax.swing.JCheckBox pack = checkBox(wizard, usa);
            if (pack != null && !pack.isSelected())
                SwingUtilities.invokeAndWait(pack::doClick);
            AbstractButton next = findButton(wizard, Messages.getString("Next"));
            if (next == null)
                next = findButton(wizard, Messages.getString("Finish"));
            if (next != null)
                press(next);
            Thread.sleep(1500);
        }
        done.await(60, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue("no calendar made", created[0]);

        final CalFrame frame = (CalFrame) app.getLastWindow();
        MonthCanvas canvas = frame.getMonthView();
        assertEquals(0, canvas.GetCurrentPage().GetPageIndex());
        // the wizard proposes this year until June, then the next
        Calendar now = Calendar.getInstance();
        assertEquals("" + (now.get(Calendar.YEAR) + (now.get(Calendar.MONTH) < 6 ? 0 : 1)), canvas.GetCalendar().CalendarYear());
        final int product = canvas.GetTemplate().getProductID().intValue();
        assertTrue("not a calendar product: " + product, CalTemplate.isCalendar(product));
        // the year's holiday pack is on the calendar: New Year's Day on the first of January
        boolean newYear = false;
        for (Object e : canvas.GetCalendar().GetDaysEvent(0, 1))
            newYear |= "New Year's Day".equals(((com.bridevik.calendar.calendar.CalendarEvent) e).GetDescription());
        assertTrue("no holidays", newYear);

        final int before = texts(frame);
        SwingUtilities.invokeAndWait(() -> {
            MonthCanvas c = frame.getMonthView();
            // as the page's "add text" does at the last mouse point
            new AddTextCommand(frame, c, c.GetTemplate().GetPageTemplates(0), new Point(100, 100)).doIt();
        });
        assertEquals("added", before + 1, texts(frame));
        SwingUtilities.invokeAndWait(() -> frame.jMenuEditUndoActionPerformed(null));
        assertEquals("undone", before, texts(frame));
        SwingUtilities.invokeAndWait(() -> frame.jMenuEditRedoActionPerformed(null));
        assertEquals("redone", before + 1, texts(frame));

        final File project = new File(tmp.getRoot(), "family.cal");
        final File[] saved = new File[1];
        SwingUtilities.invokeAndWait(() -> saved[0] = frame.actualSave(project));
        assertEquals(project, saved[0]);

        final BaseFrame[] opened = new BaseFrame[1];
        SwingUtilities.invokeAndWait(() -> opened[0] = BaseFrame.factoryMethod(1, app, project));
        assertNotNull("saved calendar does not open", opened[0]);
        CalFrame reopened = (CalFrame) opened[0];
        assertEquals(canvas.GetCalendar().CalendarYear(), reopened.getMonthView().GetCalendar().CalendarYear());
        assertEquals(product, reopened.getMonthView().GetTemplate().getProductID().intValue());
        assertEquals("opened", before + 1, texts(reopened));
    }

    /**
     * A design file saved only in part cannot be read: the wizard's design step then takes it as a
     * design without captions and with one picture a page, instead of failing.
     */
    @Test(timeout = 60000)
    public void unreadableTemplateCountsAsPlainDesign() throws Exception
    {
        final File broken = tmp.newFile("broken.cal");
        Files.write(broken.toPath(), "<Preferences use_content_not_value=\"false\">\n<Calendar Type=\"MonthCanvas\">\n".getBytes());
        assertEquals(CalTemplate.kNoCaption, CalTemplate.hasCaptions(broken));
        assertArrayEquals(new int[] { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 }, CalTemplate.countImagesInTemplate(broken));
    }
}
