/*
 * Exercises the cards side of the program through its frames, dialogs and static card catalogue,
 * using the one application booted for the class. Each frame is built on the event thread with
 * invokeAndWait. Actions that open a modal dialog are started with invokeLater instead, so the
 * test thread stays free to poll for the dialog, press its buttons and then wait on a latch for
 * the action to end. Edits are checked by reading the same card template object before and after
 * undo and redo. The two tests that change shared state, the card types file and an open frame,
 * restore it in finally blocks.
 */
package com.bridevik.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bridevik.Messages;
import com.bridevik.calendar.cards.CardInfo;
import com.bridevik.calendar.cards.CardsTemplate;
import com.bridevik.calendar.cards.FrameInfo;
import com.bridevik.calendar.cards.JCardFramePanel;
import com.bridevik.calendar.main.BaseFrame;
import com.bridevik.calendar.main.CardsCanvas;
import com.bridevik.calendar.main.CardsFrame;
import com.bridevik.calendar.template.TemplateImage;
import com.bridevik.calendar.template.TemplateObjectVector;
import com.bridevik.calendar.util.Environment;

import java.awt.Dialog;
import java.io.File;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * New cards: the "new cards" choice offers the greeting cards and opens the chosen one; cards of
 * each family (greeting, playing, trader, posters and gifts, business) open in the cards frame; a
 * card project saved and opened again keeps its card type; rotating turns the card; "change card"
 * and a frame from the frames tab are applied and undone; a card is found by its page type code.
 */
public class CardsTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Set once per class by boot. CalendarTestSupport.boot caches its Application, so every test
     * class in the JVM gets the same instance.
     */
    private static Application app;

    @BeforeClass
    public static void boot() throws Exception
    {
        app = CalendarTestSupport.boot();
    }

    /**
     * Builds the frame synchronously on the event thread, so it is complete when returned. The
     * null check gives a readable failure before the cast to CardsFrame.
     */
    private static CardsFrame newCards(final int cardType) throws Exception
    {
        final BaseFrame[] frame = new BaseFrame[1];
        SwingUtilities.invokeAndWait(() -> frame[0] = BaseFrame.factoryMethod(2, app, cardType));
        assertNotNull("no cards frame for " + cardType, frame[0]);
        return (CardsFrame) frame[0];
    }

    @Test(timeout = 120000)
    public void newCardsChoiceOffersGreetingCards() throws Exception
    {
        final boolean[] created = new boolean[1];
        final java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        // as the start-up dialog's "new cards" does, on the event thread
        SwingUtilities.invokeLater(() -> {
            // newFrame does not return while the card selection dialog is open. The latch lets the
            // test thread wait for it after pressing Continue.
            created[0] = app.newFrame(null, 2, -1);
            done.countDown();
        });
        Dialog select = CalendarTestSupport.waitForDialog(Messages.getString("Application.NEW_CARDS_TITLE"), 60000);
        assertNotNull("no card selection", select);
        // press only queues the click, so the test thread is not blocked by whatever the Continue
        // action opens or runs.
        CalendarTestSupport.press(CalendarTestSupport.findButton(select, Messages.getString("CAL_CONTINUE")));
        done.await(60, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue("no cards made", created[0]);
        // With the selection left as offered, the new frame is of card type 12, the same type
        // newCards(12) makes in the other tests.
        assertEquals(12, ((CardsFrame) app.getLastWindow()).getCType());
    }

    @Test(timeout = 120000)
    public void rotateTurnsTheCard() throws Exception
    {
        final CardsFrame cards = newCards(12);
        final CardsTemplate template = (CardsTemplate) cards.getDrawingPane().GetTemplate();
        final boolean landscape = template.isLandscape();
        // Rotating twice must restore the first orientation, which shows that rotate toggles
        // rather than always setting one side.
        SwingUtilities.invokeAndWait(() -> cards.jMenuPersonalRotateActionPerformed(null));
        assertEquals(!landscape, template.isLandscape());
        SwingUtilities.invokeAndWait(() -> cards.jMenuPersonalRotateActionPerformed(null));
        assertEquals(landscape, template.isLandscape());
    }

    @Test(timeout = 180000)
    public void cardsOfEachFamilyOpenAndSaveAndOpenAgain() throws Exception
    {
        // Each type goes through new, save and open. The card type is read back from the reopened
        // template, not the frame, so the check covers what the file stored.
        for (int cardType : new int[] { 12, 68, 69, 90, 67 })
        {
            final CardsFrame cards = newCards(cardType);
            assertEquals("new", cardType, cards.getCType());

            // The type is in the file name so that each loop pass saves to its own file instead of
            // overwriting the previous one.
            final File project = new File(tmp.getRoot(), "cards" + cardType + ".cld");
            final File[] saved = new File[1];
            SwingUtilities.invokeAndWait(() -> saved[0] = cards.actualSave(project));
            assertEquals(project, saved[0]);
            final BaseFrame[] opened = new BaseFrame[1];
            SwingUtilities.invokeAndWait(() -> opened[0] = BaseFrame.factoryMethod(2, app, project));
            assertNotNull("saved cards do not open", opened[0]);
            assertEquals("opened", cardType, ((CardsTemplate) opened[0].getDrawingPane().GetTemplate()).getCardType());
        }
    }

    @Test(timeout = 120000)
    public void changeCardAndFrameFromTheFramesTabAreAppliedAndUndone() throws Exception
    {
        final CardsFrame cards = newCards(12);
        try
        {
            final CardsTemplate template = (CardsTemplate) cards.getDrawingPane().GetTemplate();
            // Personal > Change card: the folded card becomes the postcard of its family
            final javax.swing.JMenuItem change = CalendarTestSupport.menuItem(cards.getCurrentMenuBar(), Messages.getString("CardsFrame.CHANGE_CARD"));
            assertNotNull("no change card", change);
            // The countdown is in finally, so the await below still returns if the menu action
            // throws. Its result is asserted, so a change that never ends fails the test.
            final java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
            SwingUtilities.invokeLater(() -> {
                try
                {
                    change.doClick();
                }
                finally
                {
                    done.countDown();
                }
            });
            Dialog select = null;
            // The dialog is found by its class rather than its title, polling every 100 ms for up
            // to 60 s.
            for (long end = System.currentTimeMillis() + 60000; select == null && System.currentTimeMillis() < end; Thread.sleep(100))
                for (java.awt.Window w : java.awt.Window.getWindows())
                    if (w instanceof com.bridevik.calendar.calendar.SelectCardsDialog && w.isShowing())
                        select = (Dialog) w;
            assertNotNull("no card selection", select);
            // The match is on a prefix because the button text only has to begin with the
            // postcard's card name.
            final javax.swing.AbstractButton postcard = startingWith(select, CardInfo.getCardInfo(13).getCardName());
            assertNotNull("postcard not offered", postcard);
            // invokeAndWait makes sure the choice is applied before Continue is queued.
            SwingUtilities.invokeAndWait(postcard::doClick);
            CalendarTestSupport.press(CalendarTestSupport.findButton(select, Messages.getString("CAL_CONTINUE")));
            assertTrue("change did not end", done.await(60, java.util.concurrent.TimeUnit.SECONDS));
            assertEquals(13, template.getCardType());
            SwingUtilities.invokeAndWait(() -> cards.jMenuEditUndoActionPerformed(null));
            assertEquals(12, template.getCardType());
            SwingUtilities.invokeAndWait(() -> cards.jMenuEditRedoActionPerformed(null));
            assertEquals(13, template.getCardType());
            // The sequence ends on an undo, so the frame step below starts again from card type
            // 12.
            SwingUtilities.invokeAndWait(() -> cards.jMenuEditUndoActionPerformed(null));
            assertEquals(12, template.getCardType());

            // a frame of the frames tab, as dropped on the card: it becomes the front's background
            final JCardFramePanel frames = find(cards, JCardFramePanel.class);
            assertNotNull("no frames tab", frames);
            assertTrue("no frames offered", frames.getList().getModel().getSize() > 0);
            // The first offered frame is taken, and it must be a front frame because the
            // background check below reads page 0.
            final FrameInfo frame = (FrameInfo) frames.getList().getModel().getElementAt(0);
            assertTrue(frame.isFront());
            // The template is called the way a drop of the frame onto the card would call it.
            SwingUtilities.invokeAndWait(() -> ((CardsCanvas) cards.getDrawingPane()).TemplateChanged(frame));
            final TemplateImage background = predefinedBackground(template.GetPageTemplates(0));
            assertNotNull("no frame on the front", background);
            // A predefined background whose image lies in the cards template folder is what
            // identifies the applied frame.
            assertTrue(background.GetImagePath().toString(),
                    background.GetImagePath().getPath().startsWith(Environment.getCardsTemplateFolder().getPath()));
            SwingUtilities.invokeAndWait(() -> cards.jMenuEditUndoActionPerformed(null));
            assertEquals(null, predefinedBackground(template.GetPageTemplates(0)));
            SwingUtilities.invokeAndWait(() -> cards.jMenuEditRedoActionPerformed(null));
            assertNotNull(predefinedBackground(template.GetPageTemplates(0)));
        }
        finally
        {
            // Disposing in finally keeps a failed assertion from leaving this frame open for later
            // tests.
            SwingUtilities.invokeAndWait(cards::dispose);
        }
    }

    @Test(timeout = 60000)
    public void postcardPrintLayoutsKeepTheCardsOnThePage() throws Exception
    {
        // the layouts the card printing dialog offers for the 4 x 6 postcard
        for (Object o : com.bridevik.calendar.cards.CardsPrintLayout.getLayouts(CardInfo.getCardInfo(13)))
        {
            com.bridevik.calendar.cards.CardsPrintLayout layout = (com.bridevik.calendar.cards.CardsPrintLayout) o;
            // The page rectangle starts at (0,0) with the layout's size. Rectangle.contains
            // excludes the right and bottom edges, so on a 1000 by 800 page, (999, 0) passes and
            // (1000, 0) fails.
            java.awt.Rectangle page = new java.awt.Rectangle(layout.getSize());
            for (int i = 0; i < layout.getNumberOfLayouts(); i++)
                assertTrue(layout.getName() + ": card " + i + " " + layout.getLocation(i) + " off the page " + page,
                        page.contains(layout.getLocation(i)));
        }
    }

    @Test(timeout = 60000)
    public void cardFoundByItsPageTypeCode() throws Exception
    {
        // the card types with the business card of page type 67 sold as product 150
        final File types = Environment.getCardTypes();
        // The original bytes are kept so that finally can write them back unchanged.
        final byte[] given = java.nio.file.Files.readAllBytes(types.toPath());
        try
        {
            // Only the product ID of the entry of page type 67 changes to 150. The lookup below by
            // 67 then passes only if getCardInfo finds cards by page type rather than by product
            // ID.
            java.nio.file.Files.write(types.toPath(), new String(given, "UTF-8").replace(
                    "<productID Type=\"Integer\" Value=\"67\"/>", "<productID Type=\"Integer\" Value=\"150\"/>").getBytes("UTF-8"));
            // Without the reload, the catalogue already loaded would still answer with the old
            // product ID.
            CardInfo.forceReloadProductList();
            assertEquals(150, CardInfo.getCardInfo(67).getProductID());
        }
        finally
        {
            java.nio.file.Files.write(types.toPath(), given);
            // The reload after the restore makes the next tests read the original catalogue, not
            // the edited one.
            CardInfo.forceReloadProductList();
        }
    }

    /**
     * The first image marked as a predefined background, or null when there is none. The undo
     * check relies on that null.
     */
    private static TemplateImage predefinedBackground(TemplateObjectVector page)
    {
        for (Object o : page)
            if (o instanceof TemplateImage && ((TemplateImage) o).isPredefinedTemplateBackground())
                return (TemplateImage) o;
        return null;
    }

    /**
     * Returns the first matching button in the depth-first order of all, skipping buttons that are
     * hidden or have no text.
     */
    private static javax.swing.AbstractButton startingWith(java.awt.Container c, String text)
    {
        for (javax.swing.AbstractButton b : all(c, javax.swing.AbstractButton.class))
            if (b.isShowing() && b.getText() != null && b.getText().startsWith(text))
                return b;
        return null;
    }

    private static <T> T find(java.awt.Container c, Class<T> type)
    {
        java.util.List<T> l = all(c, type);
        return l.isEmpty() ? null : l.get(0);
    }

    /**
     * Walks the tree depth-first, adding each parent before its children. The container passed in
     * is never tested itself.
     */
    private static <T> java.util.List<T> all(java.awt.Container c, Class<T> type)
    {
        java.util.List<T> result = new java.util.ArrayList<>();
        for (java.awt.Component k : c.getComponents())
        {
            if (type.isInstance(k))
                result.add(type.cast(k));
            if (k instanceof java.awt.Container)
                result.addAll(all((java.awt.Container) k, type));
        }
        return result;
    }
}
