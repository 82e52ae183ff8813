package com.bridevik.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bridevik.Messages;
import com.bridevik.calendar.cards.CardsTemplate;
import com.bridevik.calendar.main.BaseFrame;
import com.bridevik.calendar.main.CardsFrame;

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
 * card project saved and opened again keeps its card type; rotating turns the card.
 */
public class CardsTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static Application app;

    @BeforeClass
    public static void boot() throws Exception
    {
        app = CalendarTestSupport.boot();
    }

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
            created[0] = app.newFrame(null, 2, -1);
            done.countDown();
        });
        Dialog select = CalendarTestSupport.waitForDialog(Messages.getString("Application.NEW_CARDS_TITLE"), 60000);
        assertNotNull("no card selection", select);
        CalendarTestSupport.press(CalendarTestSupport.findButton(select, Messages.getString("CAL_CONTINUE")));
        done.await(60, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue("no cards made", created[0]);
        assertEquals(12, ((CardsFrame) app.getLastWindow()).getCType());
    }

    @Test(timeout = 120000)
    public void rotateTurnsTheCard() throws Exception
    {
        final CardsFrame cards = newCards(12);
        final CardsTemplate template = (CardsTemplate) cards.getDrawingPane().GetTemplate();
        final boolean landscape = template.isLandscape();
        SwingUtilities.invokeAndWait(() -> cards.jMenuPersonalRotateActionPerformed(null));
        assertEquals(!landscape, template.isLandscape());
        SwingUtilities.invokeAndWait(() -> cards.jMenuPersonalRotateActionPerformed(null));
        assertEquals(landscape, template.isLandscape());
    }

    @Test(timeout = 180000)
    public void cardsOfEachFamilyOpenAndSaveAndOpenAgain() throws Exception
    {
        for (int cardType : new int[] { 12, 68, 69, 90, 67 })
        {
            final CardsFrame cards = newCards(cardType);
            assertEquals("new", cardType, cards.getCType());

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
}
