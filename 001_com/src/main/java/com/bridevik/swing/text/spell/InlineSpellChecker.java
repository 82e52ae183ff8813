/*
 * Adds background spell checking to a text component and shows a suggestion popup over misspelled
 * words. The constructor gets a spelling session, builds a BackgroundChecker for the component,
 * rechecks all of its text, and then registers a mouse listener. Later, reset swaps the session on
 * both this object and the checker.
 */
package com.bridevik.swing.text.spell;

import com.dordefen.shared.util.Debug;
import com.wintertree.ssce.PropSpellingSession;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.text.JTextComponent;

public class InlineSpellChecker {
    JTextComponent text;
    PropSpellingSession speller;
    BackgroundChecker bgChecker;

    public InlineSpellChecker(JTextComponent textComponent) {
        // A setup failure is only logged and leaves bgChecker null; reset then only keeps the
        // speller.
        try {
            text = textComponent;
            init();
        } catch (Exception e) {
            Debug.debug(e);
        }
    }

    private void init() throws Exception {
        speller = SpellUtilis.getSpellSession();
        bgChecker = new BackgroundChecker(text, speller);
        bgChecker.recheckAll();
        // Every mouse event goes to checkPopup, because some platforms report the popup trigger on
        // press and others on release; isPopupTrigger filters out all the other events.
        text.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                checkPopup(e);
            }

            public void mouseEntered(MouseEvent e) {
            	checkPopup(e);
            }

            public void mouseExited(MouseEvent e) {
            	checkPopup(e);
            }

            public void mousePressed(MouseEvent e) {
            	checkPopup(e);
            }

            public void mouseReleased(MouseEvent e) {
            	checkPopup(e);
            }
        });
    }

    public void reset(PropSpellingSession speller) {
        this.speller = speller;
        if (bgChecker != null)
            bgChecker.resetSpeller(speller);
    }

    private void checkPopup(MouseEvent e) {
        if (e.isPopupTrigger()) {
        	Point pt = new Point(e.getX(), e.getY());
            // The menu is built only when the click point lies inside a word the checker marks as
            // misspelled; the three strings are the menu labels.
            if (bgChecker.isInMisspelledWord(pt)) {
                // 8 = maximum number of suggestions shown in the popup
                JPopupMenu popup = bgChecker.createPopupMenu(e.getX(), e
                        .getY(), 8,
                        "Ignore All", "Add", "(No suggestions)");
                // createPopupMenu can return null, and in that case nothing is shown.
                if (popup == null)
                    return;
                popup.show(e.getComponent(), e.getX(), e.getY());
            }
        }
    }

}
