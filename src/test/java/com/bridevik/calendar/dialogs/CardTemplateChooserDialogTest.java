/*
 * Opens a cards window once, then builds the card template chooser dialog on the event thread for
 * a template folder, a card info and an orientation. Each time it selects the first frame of the
 * first list and reads the dialog's result map before disposing it. The map holds an entry per
 * side ("Side1", "Side2"), each with an "item1" map whose "fileName" is the chosen image path. The
 * test checks how that path ends and that the file exists.
 */
package com.bridevik.calendar.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bridevik.calendar.Application;
import com.bridevik.calendar.CalendarTestSupport;
import com.bridevik.calendar.cards.CardInfo;
import com.bridevik.calendar.cards.CardsTemplate;
import com.bridevik.calendar.main.BaseFrame;
import com.bridevik.calendar.main.CardsFrame;
import com.bridevik.calendar.util.Environment;

import java.io.File;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The card template chooser lists the frames of the content table (filled by the content update
 * from the server's content) by orientation, and the chosen one becomes the card's background;
 * a trader card also gets the frame's back.
 */
public class CardTemplateChooserDialogTest
{
    private static CardsFrame cards;

    @BeforeClass
    public static void boot() throws Exception
    {
        final Application app = CalendarTestSupport.boot();
        // A one-element array lets the event-thread lambda hand the new frame back to this thread.
        final BaseFrame[] frame = new BaseFrame[1];
        SwingUtilities.invokeAndWait(() -> frame[0] = BaseFrame.factoryMethod(2, app, 12));
        assertNotNull("no cards frame", frame[0]);
        cards = (CardsFrame) frame[0];
    }

    private static Map choose(final File base, final CardInfo info, final boolean landscape) throws Exception
    {
        final Map[] result = new Map[1];
        SwingUtilities.invokeAndWait(() -> {
            CardTemplateChooserDialog dialog = new CardTemplateChooserDialog(cards.GetFrame(), base, info, landscape, null);
            // Each call expects exactly one frame for the orientation, so index 0 is the only
            // possible choice.
            assertEquals("frames of the orientation", 1, dialog.fLists[0].getModel().getSize());
            dialog.fLists[0].setSelectedIndex(0);
            // The result is read from the live dialog, which is then disposed so that none stays
            // open between calls.
            result[0] = dialog.getResultMap();
            dialog.dispose();
        });
        return result[0];
    }

    private static String item(Map map, String side)
    {
        Map s = (Map) map.get(side);
        assertNotNull("no " + side, s);
        // A missing side fails with its name; a side without "item1" would throw a
        // NullPointerException instead.
        return (String) ((Map) s.get("item1")).get("fileName");
    }

    @Test(timeout = 120000)
    public void chosenFrameBecomesTheBackground() throws Exception
    {
        // The card info of the window's current template is used for both orientations.
        CardInfo greeting = ((CardsTemplate) cards.getDrawingPane().GetTemplate()).getCardInfo();
        String portrait = item(choose(Environment.getCardsTemplateFolder(), greeting, false), "Side1");
        // The portrait frame must lie in CardsImages/Basic, joined with the platform's separator,
        // and must exist on disk.
        assertTrue(portrait, portrait.endsWith("CardsImages" + File.separator + "Basic" + File.separator + "frame.png"));
        assertTrue(new File(portrait).isFile());
        String landscape = item(choose(Environment.getCardsTemplateFolder(), greeting, true), "Side1");
        assertTrue(landscape, landscape.endsWith("wide.png"));

        // A trader card from its own template folder fills both sides, so the back's file must
        // exist as well.
        Map trader = choose(Environment.getTraderCardsTemplateFolder(), CardInfo.getCardInfo(69), false);
        assertTrue(item(trader, "Side1").endsWith("frame.png"));
        assertTrue(item(trader, "Side2"), new File(item(trader, "Side2")).isFile());
    }
}
