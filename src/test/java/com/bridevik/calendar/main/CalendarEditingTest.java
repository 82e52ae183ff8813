/*
 * Creates one calendar window for all tests and drives it as a user would.
 * CalendarTestSupport.start runs a menu handler off the test thread, and the dialog it opens is
 * found by its localised title. The test sets the dialog's controls on the event thread, presses
 * OK, and awaits the returned latch. Results are read from the window's template model, and undo
 * and redo are called directly on the event thread to check that each change is one undoable step.
 * The tests share the window and its undo history, so each one measures counts and values against
 * the state it finds.
 */
package com.bridevik.calendar.main;

import static com.bridevik.calendar.CalendarTestSupport.findButton;
import static com.bridevik.calendar.CalendarTestSupport.waitForDialog;
import static com.bridevik.calendar.CalendarTestSupport.waitUntilGone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bridevik.Messages;
import com.bridevik.calendar.CalendarTestSupport;
import com.bridevik.calendar.template.CalTemplateFile;
import com.bridevik.calendar.template.JCalendarTemplatePanel;
import com.bridevik.calendar.template.TempMiniMonth;
import com.bridevik.calendar.template.TemplateDay;
import com.bridevik.calendar.template.TemplateImage;
import com.bridevik.calendar.template.TemplateObjectVector;
import com.bridevik.calendar.util.Environment;
import com.bridevik.swing.imagebrowse.ClipArt;
import com.bridevik.ui.BrowseClipartPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Point;
import java.awt.Window;
import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JSpinner;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Editing a new calendar through its window's menus and content tabs: day headers and day styles
 * through their dialogs, clip art from the clip-art tab, mini-months, a template from the
 * templates tab, and the calendar saved as a template that the tab then offers and applies.
 */
public class CalendarEditingTest
{
    /**
     * Shared window, made once before the tests and disposed after all of them.
     */
    private static CalFrame frame;

    @BeforeClass
    public static void boot() throws Exception
    {
        frame = CalendarTestSupport.newCalendar();
    }

    @AfterClass
    public static void close() throws Exception
    {
        // Disposed on the event thread, like the other Swing calls here.
        SwingUtilities.invokeAndWait(() -> frame.dispose());
    }

    private static TemplateObjectVector firstMonth()
    {
        // Page 0's template objects, read afresh on each call.
        return frame.getMonthView().GetTemplate().GetPageTemplates(0);
    }

    private static TemplateDay days()
    {
        // Day-cell settings held by the calendar template as a whole.
        return frame.getMonthView().GetTemplate().GetDayInfo();
    }

    private static void onEdt(Runnable r) throws Exception
    {
        SwingUtilities.invokeAndWait(r);
    }


    /**
     * Clicks the button on the event thread without waiting, since OK on a modal dialog may not
     * return until the dialog closes. It then waits up to 30 seconds for the dialog to go, and
     * fails at once if the button is missing.
     */
    private static void press(Dialog d, String text) throws Exception
    {
        final AbstractButton b = findButton(d, text);
        assertNotNull(text + " in " + d.getTitle(), b);
        SwingUtilities.invokeLater(b::doClick);
        waitUntilGone(d, 30000);
    }

    /**
     * Depth-first search in child order: a child is checked before its own children, and null
     * means no match.
     */
    private static <T> T find(Container c, Class<T> type)
    {
        for (Component k : c.getComponents())
        {
            if (type.isInstance(k))
                return type.cast(k);
            if (k instanceof Container)
            {
                T found = find((Container) k, type);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    /**
     * Counts by class, so only objects of the given type are counted, whatever else the page
     * holds.
     */
    private static int count(TemplateObjectVector v, Class<?> type)
    {
        int n = 0;
        for (Object o : v)
            if (type.isInstance(o))
                n++;
        return n;
    }

    @Test(timeout = 180000)
    public void dayHeadersAndDayStylesAreSetThroughTheirDialogs() throws Exception
    {
        // Recorded first, so every later check is relative to it and any template height works.
        final int height = days().fHeaderHighet;
        // The handler runs off the test thread because it blocks in its dialog; the returned latch
        // is awaited once the dialog is closed.
        CountDownLatch done = CalendarTestSupport.start(() -> frame.jMenuPersonalCalendarlookDaysHeaderActionPerformed(null));
        Dialog d = waitForDialog(Messages.getString("DaysHeaderDialog.HEADER_SETTINGS"), 60000);
        assertNotNull("no header dialog", d);
        final JSpinner spinner = find(d, JSpinner.class);
        // Raises the height by 6 through the spinner: 20 would become 26, and must be 20 again
        // after undo and 26 after redo.
        onEdt(() -> spinner.setValue(height + 6));
        press(d, Messages.getString("CAL_OKAY"));
        assertTrue(done.await(60, TimeUnit.SECONDS));
        assertEquals(height + 6, days().fHeaderHighet);
        onEdt(() -> frame.jMenuEditUndoActionPerformed(null));
        assertEquals(height, days().fHeaderHighet);
        onEdt(() -> frame.jMenuEditRedoActionPerformed(null));
        assertEquals(height + 6, days().fHeaderHighet);

        assertFalse(days().isIgnoreAllFillColors());
        done = CalendarTestSupport.start(() -> frame.jMenuPersonalCalendarlookColorsFontsActionPerformed(null));
        d = waitForDialog(Messages.getString("DaysStyleDialog.DAYS_LOOK"), 60000);
        assertNotNull("no day style dialog", d);
        // The first check box found in the dialog is the one toggled here.
        final JCheckBox ignoreFill = find(d, JCheckBox.class);
        onEdt(ignoreFill::doClick);
        // Windows already open before OK, so the offer that follows can be told apart as a new
        // showing dialog with a No button.
        final java.util.List<Window> before = java.util.Arrays.asList(Window.getWindows());
        press(d, Messages.getString("CAL_OKAY"));
        // the window then offers the day-contents dialog: declined
        final String no = UIManager.getString("OptionPane.noButtonText");
        Dialog offer = null;
        for (long end = System.currentTimeMillis() + 60000; offer == null && System.currentTimeMillis() < end; Thread.sleep(100))
            for (Window w : Window.getWindows())
                if (w instanceof Dialog && w.isShowing() && !before.contains(w) && findButton(w, no) != null)
                    offer = (Dialog) w;
        assertNotNull("no day contents offer", offer);
        press(offer, no);
        assertTrue(done.await(60, TimeUnit.SECONDS));
        assertTrue("cells without fill", days().isIgnoreAllFillColors());
        // Changing the day style must not reset the header height set earlier in this test.
        assertEquals("header kept", height + 6, days().fHeaderHighet);
        // A single undo is expected to restore the fill setting.
        onEdt(() -> frame.jMenuEditUndoActionPerformed(null));
        assertFalse(days().isIgnoreAllFillColors());

        // the day cells' frame: none
        final int frameType = days().GetFrameType();
        // The no-border choice below must change the type, so the template's type must not already
        // be 1, the value that choice is checked to set.
        assertTrue("template's frame is not 'none'", frameType != 1);
        done = CalendarTestSupport.start(() -> frame.jMenuPersonalCalendarlookDayFrameStyleActionPerformed(null));
        d = waitForDialog(Messages.getString("CellBorderDialog.TITLE"), 60000);
        assertNotNull("no cell frame dialog", d);
        // Clicked on the event thread with the dialog left open; OK then applies it.
        final AbstractButton none = findButton(d, Messages.getString("CellBorderDialog.NO_BORDER"));
        onEdt(none::doClick);
        press(d, Messages.getString("CAL_OKAY"));
        assertTrue(done.await(60, TimeUnit.SECONDS));
        assertEquals(1, days().GetFrameType());
        onEdt(() -> frame.jMenuEditUndoActionPerformed(null));
        assertEquals(frameType, days().GetFrameType());
    }

    @Test(timeout = 120000)
    public void clipArtFromTheTabAndMiniMonthsAreAdded() throws Exception
    {
        // The clip-art tab is found anywhere in the window's component tree.
        final BrowseClipartPanel tab = find(frame, BrowseClipartPanel.class);
        assertNotNull("no clip-art tab", tab);
        assertTrue("no clip art offered", tab.getList().getModel().getSize() > 0);
        final ClipArt art = (ClipArt) tab.getList().getModel().getElementAt(0);
        final int pictures = firstMonth().CountElements(2);
        // as clip art dropped from the tab on the page
        onEdt(() -> frame.getDrawingPane().clipArtDropped(art, new Point(40, 40)));
        assertEquals(pictures + 1, firstMonth().CountElements(2));
        TemplateImage added = (TemplateImage) firstMonth().lastElement();
        assertTrue(added.isClipArt());
        // The placed image refers to the clip art's own file.
        assertEquals(art.getCaFile(), added.GetImagePath());

        final int minis = count(firstMonth(), TempMiniMonth.class);
        onEdt(() -> frame.jMenuPersonalInsertMiniMonthActionPerformed(1));
        assertEquals("next month's mini-month", minis + 1, count(firstMonth(), TempMiniMonth.class));
        onEdt(() -> frame.jMenuEditUndoActionPerformed(null));
        assertEquals(minis, count(firstMonth(), TempMiniMonth.class));
        // After redo, the mini-month is expected back at the end of the page's list, where the
        // next line reads it.
        onEdt(() -> frame.jMenuEditRedoActionPerformed(null));
        final TempMiniMonth mini = (TempMiniMonth) firstMonth().lastElement();
        // The inserted mini-month shows its month name, which the settings dialog below turns off.
        assertTrue(mini.ShowMonthName());

        // its settings: without the month's name
        onEdt(() -> {
            Page page = frame.getDrawingPane().GetCurrentPage();
            // The change menu acts on the selected item, so the mini-month's drawable is selected
            // on the page first.
            page.SelectItem(frame.getDrawingPane().getDrawableForTemplateObject(mini));
        });
        CountDownLatch done = CalendarTestSupport.start(() -> frame.jMenuPersonalChangeMiniMonthActionPerformed(null));
        Dialog d = waitForDialog(Messages.getString("MiniMonthPrefs.THUMBNAILS"), 60000);
        assertNotNull("no mini-month dialog", d);
        final AbstractButton showName = findButton(d, Messages.getString("MiniMonthPrefs.SHOW_MONTH"));
        onEdt(showName::doClick);
        press(d, Messages.getString("CAL_OKAY"));
        assertTrue(done.await(60, TimeUnit.SECONDS));
        assertFalse(mini.ShowMonthName());
        onEdt(() -> frame.jMenuEditUndoActionPerformed(null));
        assertTrue(mini.ShowMonthName());
        // This second undo removes the mini-month as well, since the insert and the settings
        // change were two separate steps.
        onEdt(() -> frame.jMenuEditUndoActionPerformed(null));
        assertEquals(minis, count(firstMonth(), TempMiniMonth.class));

        // Page 11 is checked with page 0, so the insert-all is seen on more than one page.
        final TemplateObjectVector lastMonth = frame.getMonthView().GetTemplate().GetPageTemplates(11);
        final int lastMinis = count(lastMonth, TempMiniMonth.class);
        onEdt(() -> frame.jMenuPersonalInsertMiniMonthAllActionPerformed());
        // Only a rise on both pages is checked, not an exact count.
        assertTrue("mini-months on every month", count(firstMonth(), TempMiniMonth.class) > minis
                && count(lastMonth, TempMiniMonth.class) > lastMinis);
        // One undo is enough to bring page 0 back to its count, so the insert-all is a single
        // undoable step.
        onEdt(() -> frame.jMenuEditUndoActionPerformed(null));
        assertEquals(minis, count(firstMonth(), TempMiniMonth.class));
    }

    @Test(timeout = 120000)
    public void miniMonthColourChangeKeepsItsDaysHeaderSetting() throws Exception
    {
        // Counted before the insert, so the two undos at the end can be checked against it.
        final int minis = count(firstMonth(), TempMiniMonth.class);
        onEdt(() -> frame.jMenuPersonalInsertMiniMonthActionPerformed(1));
        final TempMiniMonth mini = (TempMiniMonth) firstMonth().lastElement();
        // the month's name shown, the days' header hidden
        mini.SetShowDaysHeader(false);
        assertTrue(mini.ShowMonthName());

        // the text colour changed from the toolbar on the selected mini-month
        onEdt(() -> {
            Page page = frame.getDrawingPane().GetCurrentPage();
            page.SelectItem(frame.getDrawingPane().getDrawableForTemplateObject(mini));
            // Passes the mini-month's own font and justification, so only the colour differs.
            page.changeFontActionPerformed(mini.GetFont(), mini.GetameJust(), java.awt.Color.RED, 5);
        });
        assertEquals(java.awt.Color.RED, mini.GetColor());
        assertFalse("days' header stays hidden", mini.ShowDaysHeader());
        assertTrue(mini.ShowMonthName());

        // Two undos, one for the colour change and one for the insert, leave page 0 with its
        // starting count.
        onEdt(() -> frame.jMenuEditUndoActionPerformed(null));
        onEdt(() -> frame.jMenuEditUndoActionPerformed(null));
        assertEquals(minis, count(firstMonth(), TempMiniMonth.class));
    }

    @Test(timeout = 180000)
    public void templateChosenInTheWizardIsApplied() throws Exception
    {
        // Calendar > Set template: the calendar wizard on the current template, finished as offered
        final CountDownLatch done = CalendarTestSupport.start(() -> frame.jMenuPersonalSetTemplateActionPerformed(null));
        Dialog wizard = waitForDialog(Messages.getString("CalendarWizard.CAL_WIZARD"), 60000);
        assertNotNull("no calendar wizard", wizard);
        // Up to 15 rounds a second apart, pressing Next, or Finish on the last step, until the
        // wizard closes; every step keeps its defaults.
        for (int i = 0; i < 15 && wizard.isShowing(); i++)
        {
            AbstractButton next = findButton(wizard, Messages.getString("Next"));
            if (next == null)
                next = findButton(wizard, Messages.getString("Finish"));
            if (next != null)
                SwingUtilities.invokeLater(next::doClick);
            Thread.sleep(1000);
        }
        assertTrue(done.await(60, TimeUnit.SECONDS));
        final File chosen = frame.getMonthView().GetTemplate().GetFileName();
        // Whatever the wizard picked must be a real template file.
        assertTrue("wizard's template " + chosen, chosen.isFile());

        // a plain layout template (caltemplates/*.txt) applied, and undone
        final File plain = new File(Environment.getCalTtemplatesFolder(), "sp-plain.txt");
        assertTrue(plain.isFile());
        // layout templates are named relative to the templates folder, as the program's own callers name them
        onEdt(() -> frame.getMonthView().TemplateChanged(plain.getName(), frame.getMonthView().getProductID().intValue()));
        // The model then holds the full file in the templates folder, equal to plain.
        assertEquals(plain, frame.getMonthView().GetTemplate().GetFileName());
        onEdt(() -> frame.jMenuEditUndoActionPerformed(null));
        // One undo restores the template the wizard set.
        assertEquals(chosen, frame.getMonthView().GetTemplate().GetFileName());
    }

    @Test(timeout = 180000)
    public void savedTemplateIsOfferedAndApplied() throws Exception
    {
        // The list size is taken before saving, so the new entry shows as exactly one more.
        final JCalendarTemplatePanel tab = find(frame, JCalendarTemplatePanel.class);
        assertNotNull("no templates tab", tab);
        final int offered = tab.getList().getModel().getSize();
        assertTrue("no template offered", offered > 0);

        // File > Save as template: the file chooser, then the template options
        final CountDownLatch done = CalendarTestSupport.start(() -> frame.jMenuFileSaveAsTemplateActionPerformed(null));
        final String title = Messages.getString("WindowFrame.SAVE_AS_TEMPLATE_TEXT");
        Dialog d = waitForDialog(title, 60000);
        assertNotNull("no file chooser", d);
        final JFileChooser chooser = find(d, JFileChooser.class);
        assertNotNull("not a file chooser", chooser);
        // The template is saved in whatever folder the chooser opens on.
        final File dir = chooser.getCurrentDirectory();
        onEdt(() -> {
            // Named without an extension; the file is then expected there as Family.cal.
            chooser.setSelectedFile(new File(dir, "Family"));
            chooser.approveSelection();
        });
        waitUntilGone(d, 30000);
        Dialog options = null;
        // The options dialog is found by its class, polled every 100 ms for up to 60 seconds.
        for (long end = System.currentTimeMillis() + 60000; options == null && System.currentTimeMillis() < end; Thread.sleep(100))
            for (Window w : Window.getWindows())
                if (w instanceof SaveAsTemplateDialog && w.isShowing())
                    options = (Dialog) w;
        assertNotNull("no template options", options);
        press(options, Messages.getString("OK"));
        assertTrue(done.await(60, TimeUnit.SECONDS));
        final File saved = new File(dir, "Family.cal");
        assertTrue("template written", saved.isFile());

        // the templates tab offers it next to the shipped ones
        onEdt(() -> frame.updateToolsTabs());
        ListModel model = tab.getList().getModel();
        CalTemplateFile mine = null;
        for (int i = 0; i < model.getSize(); i++)
            if (((CalTemplateFile) model.getElementAt(i)).getFile().equals(saved))
                mine = (CalTemplateFile) model.getElementAt(i);
        assertNotNull("saved template not offered", mine);
        assertEquals(offered + 1, model.getSize());

        // a template dropped from the tab on the page replaces the calendar's design
        final File other = ((CalTemplateFile) model.getElementAt(model.getElementAt(0) == mine ? 1 : 0)).getFile();
        onEdt(() -> frame.getMonthView().TemplateChanged(other));
        assertEquals(other, frame.getMonthView().GetTemplate().GetFileName());
        final File applied = mine.getFile();
        onEdt(() -> frame.getMonthView().TemplateChanged(applied));
        assertEquals(applied, frame.getMonthView().GetTemplate().GetFileName());
        // Undo goes back to the template applied just before, not to the wizard's.
        onEdt(() -> frame.jMenuEditUndoActionPerformed(null));
        assertEquals(other, frame.getMonthView().GetTemplate().GetFileName());
    }
}
