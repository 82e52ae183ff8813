/*
 * Drives the calendar window's command objects directly on the Swing event thread, then checks the
 * first month's page model after each step. A picture written to a temporary JPEG is added with
 * AddImageCommand and then shadowed with DropShadowCommand. The window's undo and redo menu
 * handlers must reverse these in stack order: the first undo clears the shadow, the second removes
 * the picture, and redo puts the picture back.
 */
package com.bridevik.calendar.commands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bridevik.calendar.CalendarTestSupport;
import com.bridevik.calendar.main.CalFrame;
import com.bridevik.calendar.main.MonthCanvas;
import com.bridevik.calendar.template.TemplateImage;
import com.bridevik.calendar.template.TemplateObjectVector;

import java.awt.Point;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Editing commands on a calendar page: a picture is added, gets a drop shadow, and both are undone
 * and redone through the window's undo and redo.
 */
public class PictureCommandsTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Made once before the tests and shared by them; nothing in this class closes it.
     */
    private static CalFrame frame;

    @BeforeClass
    public static void boot() throws Exception
    {
        frame = CalendarTestSupport.newCalendar();
    }

    private static TemplateObjectVector firstMonth()
    {
        // Page 0's template objects, fetched again on each call rather than kept.
        return frame.getMonthView().GetTemplate().GetPageTemplates(0);
    }

    @Test(timeout = 120000)
    public void pictureIsAddedShadowedAndUndone() throws Exception
    {
        final File picture = tmp.newFile("beach.jpg");
        // A blank 400x300 image is enough, as later the test compares only the stored path with
        // this file.
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        // Taken before the add, so the checks work from whatever count of this kind the template
        // already holds.
        final int pictures = firstMonth().CountElements(2);

        SwingUtilities.invokeAndWait(() -> {
            MonthCanvas canvas = frame.getMonthView();
            new AddImageCommand(frame, canvas, firstMonth(), picture, new Point(50, 50)).doIt();
        });
        assertEquals(pictures + 1, firstMonth().CountElements(2));
        // The new picture is expected at the end of the page's element list.
        final TemplateImage added = (TemplateImage) firstMonth().lastElement();
        assertEquals(picture, added.GetImagePath());

        SwingUtilities.invokeAndWait(() -> new DropShadowCommand(frame, frame.getMonthView(), added, true).doIt());
        assertTrue(added.hasDropShadow());

        // This first undo reverses the shadow; the next one reverses the add.
        SwingUtilities.invokeAndWait(() -> frame.jMenuEditUndoActionPerformed(null));
        assertFalse(added.hasDropShadow());
        SwingUtilities.invokeAndWait(() -> frame.jMenuEditUndoActionPerformed(null));
        assertEquals(pictures, firstMonth().CountElements(2));
        SwingUtilities.invokeAndWait(() -> frame.jMenuEditRedoActionPerformed(null));
        assertEquals(pictures + 1, firstMonth().CountElements(2));
    }
}
