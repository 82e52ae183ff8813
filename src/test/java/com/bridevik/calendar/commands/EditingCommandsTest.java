/*
 * Tests picture editing on one calendar window that every test in the class shares. The frame and
 * a 600x400 gradient JPEG are made once; before each test a new copy of the picture is dropped on
 * the first month page and selected, so each test edits its own TemplateImage while pictures from
 * earlier tests stay on the page. Commands run on the event thread through onEdt, and the test
 * thread then reads the template model; undo and redo go through the frame's Edit menu handlers.
 * Actions that open a modal dialog go through throughDialog, and windows are searched depth-first
 * for buttons, sliders and panels.
 */
package com.bridevik.calendar.commands;

import static com.bridevik.calendar.CalendarTestSupport.findButton;
import static com.bridevik.calendar.CalendarTestSupport.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bridevik.Messages;
import com.bridevik.calendar.CalendarTestSupport;
import com.bridevik.calendar.main.CalFrame;
import com.bridevik.calendar.main.DrawingPane;
import com.bridevik.calendar.template.TemplateImage;
import com.bridevik.calendar.template.TemplateObjectVector;
import com.bridevik.calendar.ui.SyncImage;
import com.bridevik.framework.utils.RotatedFile;
import com.bridevik.swing.dlborders.PictureBorder;
import com.bridevik.ui.BrowseBordersPanel;

import java.awt.Dialog;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Editing a picture on a calendar page through the window's menu and toolbar actions: move by
 * mouse, resize to fill, rotate, crop, picture effects (filter, enhance, red-eye, fade, border) and
 * the clipboard, turning, zooming and panning the picture inside its frame and the layer order,
 * each undone and redone where the command records itself.
 */
public class EditingCommandsTest
{
    /**
     * As a ClassRule the folder is created once before the first test and deleted after the last,
     * so the picture file lasts for the whole class.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Shared by all tests; image is replaced before each test, so helpers such as waitForRotation
     * always read the current test's picture.
     */
    private static CalFrame frame;
    private static File picture;
    private static TemplateImage image;

    @BeforeClass
    public static void boot() throws Exception
    {
        frame = CalendarTestSupport.newCalendar();
        picture = tmp.newFile("harbour.jpg");
        // A gradient rather than one flat colour: red rises with x and green with y, with blue
        // fixed at 90; pixel (300, 200) gives red 300*255/600 = 127 and green 200*255/400 = 127,
        // so its RGB is 0x7F7F5A.
        BufferedImage bi = new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 600; x++)
            for (int y = 0; y < 400; y++)
                bi.setRGB(x, y, (x * 255 / 600) << 16 | (y * 255 / 400) << 8 | 90);
        ImageIO.write(bi, "jpg", picture);
    }

    @AfterClass
    public static void close() throws Exception
    {
        // Swing components are disposed on the event thread, and invokeAndWait makes the class end
        // only after the window is gone.
        SwingUtilities.invokeAndWait(() -> frame.dispose());
    }

    private static TemplateObjectVector firstMonth()
    {
        // Page templates are indexed from 0, so 0 is the first month page, where the @Before drops
        // each picture.
        return frame.getMonthView().GetTemplate().GetPageTemplates(0);
    }

    private static void onEdt(Runnable r) throws Exception
    {
        // invokeAndWait blocks until r has run, so the assertions that follow see its effects; it
        // must not be called from the event thread itself.
        SwingUtilities.invokeAndWait(r);
    }

    /**
     * A mouse drag on the page from the page point at, as a user makes it: move there, press, a
     * first step of the given pixels (the first drag event picks the item under the mouse), on to
     * (dx, dy) screen pixels away, release.
     */
    private static void drag(Point at, int firstStep, int dx, int dy) throws Exception
    {
        onEdt(() -> {
            DrawingPane pane = frame.getDrawingPane();
            // The page point is scaled to pane pixels first; firstStep, dx and dy are then added
            // in pane pixels, not page units.
            Point p = pane.ScalePoint(at);
            long t = System.currentTimeMillis();
            pane.dispatchEvent(new MouseEvent(pane, MouseEvent.MOUSE_MOVED, t, 0, p.x, p.y, 0, false));
            pane.dispatchEvent(new MouseEvent(pane, MouseEvent.MOUSE_PRESSED, t, InputEvent.BUTTON1_DOWN_MASK, p.x, p.y, 1, false, MouseEvent.BUTTON1));
            // The second drag goes to (dx, dy) from the press point, not from the first step, so
            // the total move is (dx, dy).
            pane.dispatchEvent(new MouseEvent(pane, MouseEvent.MOUSE_DRAGGED, t + 10, InputEvent.BUTTON1_DOWN_MASK, p.x + firstStep, p.y + firstStep, 0, false));
            pane.dispatchEvent(new MouseEvent(pane, MouseEvent.MOUSE_DRAGGED, t + 20, InputEvent.BUTTON1_DOWN_MASK, p.x + dx, p.y + dy, 0, false));
            // The release lands where the last drag ended, so no further move is made between
            // them.
            pane.dispatchEvent(new MouseEvent(pane, MouseEvent.MOUSE_RELEASED, t + 30, 0, p.x + dx, p.y + dy, 1, false, MouseEvent.BUTTON1));
        });
    }

    /** rotations are animated by a timer on the event thread */
    private static void waitForRotation(int degrees) throws Exception
    {
        // Polls every 50 ms for up to 30 seconds and stops as soon as the angle matches; on a
        // timeout the assertion reports the angle that was reached.
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end && image.GetRotation() != degrees;)
            Thread.sleep(50);
        assertEquals(degrees, image.GetRotation());
    }

    private static void undo() throws Exception
    {
        // Runs the Edit menu's undo handler on the event thread and returns only after it has
        // finished, so the next assertion sees the undone state.
        onEdt(() -> frame.jMenuEditUndoActionPerformed(null));
    }

    private static void redo() throws Exception
    {
        onEdt(() -> frame.jMenuEditRedoActionPerformed(null));
    }

    /** a picture dropped on the first month page (as the image list's drop does), then selected */
    @Before
    public void addAndSelectPicture() throws Exception
    {
        onEdt(() -> {
            // The list holds a single file, so one picture is added at page point (5, 5).
            frame.AddImageListActionPerformed(Collections.singletonList(picture), new Point(5, 5));
        });
        // The new picture is expected as the page's last element; the assertion makes sure it is
        // this test's file and not an older picture.
        image = (TemplateImage) firstMonth().lastElement();
        assertEquals(picture, image.GetImagePath());
        onEdt(() -> {
            DrawingPane pane = frame.getDrawingPane();
            // Selection is by drawable, so the template object is first mapped to its drawable;
            // commands that act on the selection then reach this picture.
            pane.GetCurrentPage().SelectItem(pane.getDrawableForTemplateObject(image));
        });
    }

    /** runs a menu action that opens a modal dialog, presses the dialog's button and waits for the action to end */
    private static void throughDialog(Runnable action, String title, Runnable inDialog, String button) throws Exception
    {
        // The action runs off this thread, so the test can find and press the dialog while the
        // action waits on it; the returned latch opens once the action has ended.
        final CountDownLatch done = CalendarTestSupport.start(action);
        Dialog d = waitForDialog(title, 60000);
        assertNotNull("no dialog " + title, d);
        if (inDialog != null)
            onEdt(inDialog);
        final AbstractButton b = findButton(d, button);
        assertNotNull(button, b);
        // The click is queued rather than awaited, and the latch is the point at which the
        // dialog's result is known to be applied.
        SwingUtilities.invokeLater(b::doClick);
        assertTrue("action did not end", done.await(60, TimeUnit.SECONDS));
    }

    @Test(timeout = 120000)
    public void pictureIsMovedAndResizedByMouseAndResizedToFill() throws Exception
    {
        // Copied so that before keeps today's values even if the rectangle that GetLocation
        // returns changes later.
        final Rectangle before = new Rectangle(image.GetLocation());
        // a quarter in from the corner: the middle holds the tool that pans the picture inside its frame
        drag(new Point(before.x + before.width / 4, before.y + before.height / 4), 10, 30, 20);
        Rectangle moved = new Rectangle(image.GetLocation());
        assertEquals("size kept", before.getSize(), moved.getSize());
        assertTrue("moved right and down: " + before + " -> " + moved, moved.x > before.x && moved.y > before.y);
        undo();
        assertEquals(before, image.GetLocation());
        redo();
        assertEquals(moved, image.GetLocation());

        // the bottom-right handle dragged outwards
        // the first drag event picks the item under the mouse: a one-pixel step stays on the handle
        drag(new Point(moved.x + moved.width + 2, moved.y + moved.height + 2), 1, 40, 40);
        Rectangle resized = new Rectangle(image.GetLocation());
        // Only the bottom-right corner moves, so the top-left corner and location stay where the
        // move left them.
        assertEquals("corner kept", moved.getLocation(), resized.getLocation());
        assertTrue("grown: " + moved + " -> " + resized, resized.width > moved.width && resized.height > moved.height);
        undo();
        assertEquals(moved, image.GetLocation());

        // The picture is selected again before Resize to Fill, which acts on the selection.
        onEdt(() -> {
            DrawingPane pane = frame.getDrawingPane();
            pane.GetCurrentPage().SelectItem(pane.getDrawableForTemplateObject(image));
            frame.jMenuPersonalResizePictureToFillActionPerformed(null);
        });
        Rectangle filled = new Rectangle(image.GetLocation());
        // Filling also marks the picture as the page's background; undo restores the moved size
        // and place.
        assertTrue("fills the page: " + filled, filled.width > moved.width && filled.height > moved.height);
        assertTrue(image.isBackground());
        undo();
        assertEquals(moved, image.GetLocation());
    }

    @Test(timeout = 120000)
    public void pictureIsRotatedAndCropped() throws Exception
    {
        // The argument is not a target angle: 90 twice gives 90 and then 180, and 0 then brings it
        // back to 0, as each waitForRotation checks.
        onEdt(() -> frame.RotateButtonActionPerformed(90));
        waitForRotation(90);
        undo();
        waitForRotation(0);
        redo();
        waitForRotation(90);
        onEdt(() -> frame.RotateButtonActionPerformed(90));
        waitForRotation(180);
        onEdt(() -> frame.RotateButtonActionPerformed(0));
        waitForRotation(0);

        // the picture's drawable is looked up on the event thread, where the rotation's last step rebuilds the page
        throughDialog(() -> ((SyncImage) frame.getDrawingPane().getDrawableForTemplateObject(image)).CropItemActionPerformed(null),
                Messages.getString("CropDialog.CROP"), null,
                Messages.getString("CAL_OKAY"));
        // Cropping points the picture at a new file, and the original picture stays as it was.
        File cropped = image.GetImagePath();
        assertNotEquals(picture, cropped);
        BufferedImage bi = ImageIO.read(cropped);
        assertTrue("cropped " + bi.getWidth() + "x" + bi.getHeight(), bi.getWidth() < 600 && bi.getHeight() < 400);
        // Undo returns to the original file, and redo restores the same cropped file rather than
        // cropping again.
        undo();
        assertEquals(picture, image.GetImagePath());
        redo();
        assertEquals(cropped, image.GetImagePath());
    }

    @Test(timeout = 120000)
    public void pictureEffectsAreAppliedAndUndone() throws Exception
    {
        // Filter 3 is asserted as sepia; undo returns the filter type to 1, not 0.
        onEdt(() -> frame.filterButtonActionPerformed(3));
        assertEquals("sepia", 3, image.getImageFilterType());
        undo();
        assertEquals(1, image.getImageFilterType());

        // Enhancement and red-eye removal are both on/off flags, each cleared by one undo.
        onEdt(() -> frame.jMenuPersonalImageEnhancmentActionPerformed(null));
        assertTrue(image.isEnhanced());
        undo();
        assertFalse(image.isEnhanced());

        onEdt(() -> frame.redeyeRemovalButtonActionPerformed(true));
        assertTrue(image.isRedEyeRemoved());
        undo();
        assertFalse(image.isRedEyeRemoved());

        // The slider is set inside the dialog before OK; waitForDialogNow is enough there because
        // throughDialog has already found the dialog showing.
        throughDialog(() -> frame.jMenuPersonalFadePictureActionPerformed(null), Messages.getString("FadeDilaog.DIALOG_TITLE"),
                () -> {
                    Dialog d = waitForDialogNow(Messages.getString("FadeDilaog.DIALOG_TITLE"));
                    findSlider(d).setValue(40);
                }, Messages.getString("CAL_OKAY"));
        // The slider value 40 becomes the picture's fading; undo returns it to 0 and redo to 40.
        assertEquals(40, image.GetImageFading());
        undo();
        assertEquals(0, image.GetImageFading());
        redo();
        assertEquals(40, image.GetImageFading());
    }

    @Test(timeout = 120000)
    public void borderFromTheBordersTabIsAppliedAndRemoved() throws Exception
    {
        // The borders tab is found anywhere in the frame's component tree, and its list's first
        // entry is used.
        final BrowseBordersPanel borders = find(frame, BrowseBordersPanel.class);
        assertNotNull("no borders tab", borders);
        assertTrue("no borders offered", borders.getList().getModel().getSize() > 0);
        final PictureBorder border = (PictureBorder) borders.getList().getModel().getElementAt(0);
        final SyncImage drawable = (SyncImage) frame.getDrawingPane().getDrawableForTemplateObject(image);
        // as a border dropped from the tab on the picture
        onEdt(() -> drawable.applyBorder(border));
        assertEquals(border, image.getBorder());
        undo();
        assertEquals(null, image.getBorder());
        redo();
        assertEquals(border, image.getBorder());
        // Removing the border through the menu is checked only for its result; it is not undone
        // here.
        onEdt(() -> frame.jMenuEditDeleteBorderActionPerformed(null));
        assertEquals(null, image.getBorder());
    }

    @Test(timeout = 120000)
    public void pictureIsCopiedPastedCutDuplicatedAndDeleted() throws Exception
    {
        // The count is taken as a baseline because earlier tests' pictures are still on the shared
        // page; only differences from it are checked.
        final int pictures = firstMonth().CountElements(2);
        onEdt(() -> frame.jMenuEditCopyActionPerformed(null));
        assertTrue(frame.GetClipboard().hasContent());
        onEdt(() -> frame.jMenuEditPasteActionPerformed(null));
        // The paste adds one new item holding the same picture file.
        assertEquals(pictures + 1, firstMonth().CountElements(2));
        TemplateImage pasted = (TemplateImage) firstMonth().lastElement();
        assertNotEquals(image, pasted);
        assertEquals(picture, pasted.GetImagePath());
        undo();
        assertEquals(pictures, firstMonth().CountElements(2));

        onEdt(() -> {
            DrawingPane pane = frame.getDrawingPane();
            pane.GetCurrentPage().SelectItem(pane.getDrawableForTemplateObject(image));
            frame.jMenuEditCutActionPerformed(null);
        });
        // Cut removes this test's picture itself; redo cuts it again, and the following paste
        // brings the count back to the baseline.
        assertEquals(pictures - 1, firstMonth().CountElements(2));
        assertFalse(firstMonth().contains(image));
        undo();
        assertEquals(pictures, firstMonth().CountElements(2));
        redo();
        assertEquals(pictures - 1, firstMonth().CountElements(2));
        onEdt(() -> frame.jMenuEditPasteActionPerformed(null));
        assertEquals(pictures, firstMonth().CountElements(2));

        // Edit > Duplicate and Edit > Delete on the pasted picture
        final TemplateImage back = (TemplateImage) firstMonth().lastElement();
        onEdt(() -> {
            DrawingPane pane = frame.getDrawingPane();
            pane.GetCurrentPage().SelectItem(pane.getDrawableForTemplateObject(back));
            frame.jMenuEditDuplicateActionPerformed(null);
        });
        // Duplicate adds one item, so the count is one above the baseline.
        assertEquals(pictures + 1, firstMonth().CountElements(2));
        // the page now holds copies of its items, the duplicate last, moved by 16
        final TemplateImage copy = (TemplateImage) firstMonth().lastElement();
        // The duplicate lies 16 page units to the right of its source.
        assertEquals(back.GetLocation().x + 16, copy.GetLocation().x);
        onEdt(() -> {
            DrawingPane pane = frame.getDrawingPane();
            pane.GetCurrentPage().SelectItem(pane.getDrawableForTemplateObject(copy));
            frame.jMenuEditDeleteActionPerformed(null);
        });
        assertFalse(firstMonth().contains(copy));
        assertEquals(pictures, firstMonth().CountElements(2));
        // The first undo reverses the delete and the second the duplicate, which leaves the pasted
        // picture on the page.
        undo();
        assertTrue(firstMonth().contains(copy));
        undo();
        assertTrue("duplicate undone", firstMonth().contains(back));
        assertEquals(pictures, firstMonth().CountElements(2));
    }

    /** a picture sent behind the calendar's days and deleted: undo puts the days back where they were */
    @Test(timeout = 120000)
    public void pictureBehindTheDaysIsDeletedAndUndone() throws Exception
    {
        // The template is cast to CalTemplate to read the page's day-info layer index.
        final com.bridevik.calendar.template.CalTemplate template =
                (com.bridevik.calendar.template.CalTemplate) frame.getMonthView().GetTemplate();
        final int page = frame.getDrawingPane().GetCurrentPage().GetPageIndex();
        // The menu item is found by its text in the current menu bar and clicked like a user's
        // choice.
        final javax.swing.JMenuItem toBack = CalendarTestSupport.menuItem(frame.getCurrentMenuBar(), Messages.getString("MENU_COMMAND_SEND_TO_BACK"));
        assertNotNull("no send to back", toBack);
        onEdt(toBack::doClick);
        // The picture's index must be below the days' layer index for it to count as behind the
        // days.
        final int days = template.GetDayInfoLayer(page);
        assertTrue("picture not behind the days", firstMonth().indexOf(image) < days);
        onEdt(() -> {
            DrawingPane pane = frame.getDrawingPane();
            pane.GetCurrentPage().SelectItem(pane.getDrawableForTemplateObject(image));
            frame.jMenuEditDeleteActionPerformed(null);
        });
        assertFalse(firstMonth().contains(image));
        // Removing an item below the days moves the days one index down; undo and redo move the
        // layer index back and forth.
        assertEquals(days - 1, template.GetDayInfoLayer(page));
        undo();
        assertTrue(firstMonth().contains(image));
        assertEquals(days, template.GetDayInfoLayer(page));
        redo();
        assertEquals(days - 1, template.GetDayInfoLayer(page));
        undo();
        assertEquals(days, template.GetDayInfoLayer(page));
    }

    /** the frame control of this type (the rotate buttons at the bottom corners, the pan tool in the middle), in page units */
    private static Rectangle control(SyncImage drawable, int type) throws Exception
    {
        // getControlRect is declared on Drawabale, so it is looked up there rather than on
        // SyncImage and made accessible before it is called.
        java.lang.reflect.Method m = com.bridevik.calendar.ui.Drawabale.class.getDeclaredMethod("getControlRect", int.class);
        m.setAccessible(true);
        return (Rectangle) m.invoke(drawable, type);
    }

    /**
     * Searches depth-first in component order and returns the first visible button whose tooltip
     * equals tip, or null if there is none.
     */
    public static AbstractButton buttonWithTip(java.awt.Container c, String tip)
    {
        for (java.awt.Component k : c.getComponents())
        {
            if (k instanceof AbstractButton && k.isVisible() && tip.equals(((AbstractButton) k).getToolTipText()))
                return (AbstractButton) k;
            if (k instanceof java.awt.Container)
            {
                AbstractButton b = buttonWithTip((java.awt.Container) k, tip);
                if (b != null)
                    return b;
            }
        }
        return null;
    }

    @Test(timeout = 120000)
    public void pictureIsTurnedZoomedAndPannedInItsFrameAndReordered() throws Exception
    {
        final Rectangle frameBefore = new Rectangle(image.GetLocation());
        // the frame's clockwise rotate control, clicked: turns the picture, not the frame
        final SyncImage drawable = (SyncImage) frame.getDrawingPane().getDrawableForTemplateObject(image);
        // The clockwise rotate control's rectangle is in page units and is scaled to pane pixels
        // before the click.
        final Rectangle cw = control(drawable, com.bridevik.calendar.ui.Drawabale.kShowCWRotateTag);
        onEdt(() -> {
            DrawingPane pane = frame.getDrawingPane();
            Point p = pane.ScalePoint(new Point((int) cw.getCenterX(), (int) cw.getCenterY()));
            pane.dispatchEvent(new MouseEvent(pane, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, p.x, p.y, 1, false, MouseEvent.BUTTON1));
        });
        // Turning swaps the picture's file for a RotatedFile at 90 degrees while the frame
        // rectangle stays the same.
        assertTrue("turned: " + image.GetImagePath(), image.GetImagePath() instanceof RotatedFile);
        assertEquals(90, ((RotatedFile) image.GetImagePath()).getRotation());
        assertEquals("frame kept", frameBefore, image.GetLocation());
        Rectangle turned = image.getImageLocation();
        // A 600x400 picture turned upright is taller than it is wide inside its frame.
        assertTrue("picture turned upright in its frame: " + turned, turned.height > turned.width);
        undo();
        assertEquals(0, ((RotatedFile) image.GetImagePath()).getRotation());
        redo();
        assertEquals(90, ((RotatedFile) image.GetImagePath()).getRotation());
        // This last undo turns the picture back to 0 so that the zoom starts from the untouched
        // picture.
        undo();

        // zoom in from the picture toolbar, then pan the picture by the tool in its middle
        final Rectangle fitted = image.getImageLocation();
        final AbstractButton zoomIn = buttonWithTip(frame, Messages.getString("COMMAND_NAME_ZOOM_IN"));
        assertNotNull("no zoom in", zoomIn);
        onEdt(zoomIn::doClick);
        final Rectangle zoomed = image.getImageLocation();
        // Zoom in enlarges the picture inside an unchanged frame; undo returns it to the fitted
        // size.
        assertTrue("zoomed: " + fitted + " -> " + zoomed, zoomed.width > fitted.width && zoomed.height > fitted.height);
        assertEquals("frame kept", frameBefore, image.GetLocation());
        undo();
        assertEquals(fitted, image.getImageLocation());
        redo();
        assertEquals(zoomed, image.getImageLocation());

        final Rectangle pan = control(drawable, 53);
        // A drag from the centre of control 53 with a first step of one pixel, ending 6 pixels
        // right and 6 down.
        drag(new Point((int) pan.getCenterX(), (int) pan.getCenterY()), 1, 6, 6);
        final Rectangle panned = image.getImageLocation();
        assertEquals("frame kept", frameBefore, image.GetLocation());
        assertEquals("size kept", zoomed.getSize(), panned.getSize());
        // Panning moves the picture inside its frame without changing its size or the frame.
        assertTrue("panned right and down: " + zoomed + " -> " + panned, panned.x > zoomed.x && panned.y > zoomed.y);
        undo();
        assertEquals(zoomed, image.getImageLocation());

        // Edit > Order on the page's top picture
        final TemplateObjectVector items = firstMonth();
        final int top = items.indexOf(image);
        // Send Backwards needs an item below the picture, so its index must be above 0.
        assertTrue("nothing below the picture", top > 0);
        final javax.swing.JMenuBar bar = frame.getCurrentMenuBar();
        final javax.swing.JMenuItem back = CalendarTestSupport.menuItem(bar, Messages.getString("MENU_COMMAND_SEND_BACKWARDS"));
        final javax.swing.JMenuItem front = CalendarTestSupport.menuItem(bar, Messages.getString("MENU_COMMAND_BRING_TO_FRONT"));
        assertNotNull("no send backwards", back);
        assertNotNull("no bring to front", front);
        onEdt(back::doClick);
        // Send Backwards moves the picture exactly one index down.
        assertEquals("one step back", top - 1, items.indexOf(image));
        undo();
        assertEquals(top, items.indexOf(image));
        redo();
        assertEquals(top - 1, items.indexOf(image));
        // The picture is selected again before Bring to Front, which acts on the selection.
        onEdt(() -> {
            DrawingPane pane = frame.getDrawingPane();
            pane.GetCurrentPage().SelectItem(pane.getDrawableForTemplateObject(image));
        });
        onEdt(front::doClick);
        // Bring to Front puts the picture at the last index; redo reaching top again shows that
        // top was that last index.
        assertEquals("on top again", items.size() - 1, items.indexOf(image));
        undo();
        assertEquals(top - 1, items.indexOf(image));
        redo();
        assertEquals(top, items.indexOf(image));
    }

    /**
     * Does not wait: returns the showing dialog with this title, or null if none is showing at
     * this moment.
     */
    private static Dialog waitForDialogNow(String title)
    {
        for (java.awt.Window w : java.awt.Window.getWindows())
            if (w instanceof Dialog && w.isShowing() && title.equals(((Dialog) w).getTitle()))
                return (Dialog) w;
        return null;
    }

    private static JSlider findSlider(java.awt.Container c)
    {
        // Returns the first slider found depth-first, so the fade dialog's value is set on that
        // slider.
        return find(c, JSlider.class);
    }

    /**
     * Tests the children of c, not c itself, descends depth-first in component order and returns
     * the first match, or null if there is none.
     */
    private static <T> T find(java.awt.Container c, Class<T> type)
    {
        for (java.awt.Component k : c.getComponents())
        {
            if (type.isInstance(k))
                return type.cast(k);
            if (k instanceof java.awt.Container)
            {
                T s = find((java.awt.Container) k, type);
                if (s != null)
                    return s;
            }
        }
        return null;
    }
}
