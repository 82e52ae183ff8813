/*
 * Keeps misspelt words of a text component underlined. Document inserts and removals are folded
 * into one recheckAll per event-queue turn. Each pass walks the whole text and stores every
 * misspelt range in misspelled and its highlight tag in highlights. Those ranges serve the hit
 * test behind isInMisspelledWord and createPopupMenu. A popup choice either edits the text, which
 * triggers a recheck through the listener, or changes the session and rechecks directly.
 */
package com.bridevik.swing.text.spell;

import com.wintertree.ssce.FileTextLexicon;
import com.wintertree.ssce.PropSpellingSession;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;

/**
 * Checks the text as it is typed and underlines misspelt words with a red zigzag line.
 */
public class BackgroundChecker {
	private final JTextComponent text;
	private PropSpellingSession speller;
	/**
	 * Tags returned by addHighlight, so the next pass removes only the underlines this checker
	 * added.
	 */
	private final List<Object> highlights = new ArrayList<Object>();
	/** start and end offsets of the misspelt words, in pairs */
	private final List<int[]> misspelled = new ArrayList<int[]>();
	/**
	 * True while a recheck is queued, so further edits before it runs do not queue another.
	 */
	private boolean recheckPending = false;

	private static final Highlighter.HighlightPainter PAINTER = new Highlighter.HighlightPainter() {
		public void paint(Graphics g, int p0, int p1, Shape bounds, JTextComponent c) {
			try {
				Rectangle r0 = c.modelToView(p0);
				Rectangle r1 = c.modelToView(p1);
				// modelToView gives null while the component has no layout yet; nothing is drawn
				// then.
				if (r0 == null || r1 == null) return;
				g.setColor(Color.red);
				// Each 4-pixel step draws a V, down 2 and back up, 2 pixels above the bottom of
				// the line holding p0.
				int y = r0.y + r0.height - 2;
				for (int x = r0.x; x < r1.x; x += 4) {
					g.drawLine(x, y, x + 2, y + 2);
					g.drawLine(x + 2, y + 2, x + 4, y);
				}
			}
			catch (BadLocationException e) {
			}
		}
	};

	public BackgroundChecker(JTextComponent text, PropSpellingSession speller) {
		this.text = text;
		this.speller = speller;
		text.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				scheduleRecheck();
			}

			public void removeUpdate(DocumentEvent e) {
				scheduleRecheck();
			}

			// Attribute-only changes leave the words as they are, so they need no recheck.
			public void changedUpdate(DocumentEvent e) {
			}
		});
	}

	private void scheduleRecheck() {
		if (recheckPending) return;
		recheckPending = true;
		// A replace arrives as a remove and then an insert; both fall before this runnable, so one
		// pass covers them.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// Cleared before the pass so that any later edit can queue a new one.
				recheckPending = false;
				recheckAll();
			}
		});
	}

	public void resetSpeller(PropSpellingSession speller) {
		this.speller = speller;
		recheckAll();
	}

	/** Checks the whole text again and renews the underlines. */
	public void recheckAll() {
		Highlighter h = text.getHighlighter();
		for (Object tag : highlights) {
			h.removeHighlight(tag);
		}
		highlights.clear();
		misspelled.clear();
		// Starts at offset 0 (not the caret), and markup is not skipped.
		JTextComponentWordParser parser = new JTextComponentWordParser(text, false, false);
		while (parser.nextWord()) {
			String word = parser.getWord();
			if (!speller.isCorrect(word)) {
				int start = parser.getCursor();
				// getCursor gives the word's start, so "teh" at offset 10 is stored as [10, 13],
				// end exclusive.
				misspelled.add(new int[] { start, start + word.length() });
				try {
					highlights.add(h.addHighlight(start, start + word.length(), PAINTER));
				}
				catch (BadLocationException e) {
				}
			}
		}
		text.repaint();
	}

	private int[] wordAt(Point pt) {
		int offset = text.viewToModel(pt);
		for (int[] range : misspelled) {
			// With the end exclusive, offset 13 (just past "teh") does not count as inside it.
			if (offset >= range[0] && offset < range[1]) return range;
		}
		return null;
	}

	public boolean isInMisspelledWord(Point pt) {
		return wordAt(pt) != null;
	}

	/**
	 * The suggestions for the misspelt word at x,y (choosing one replaces the word), then
	 * "ignore all" and "add" (to the user lexicon). null when there is no misspelt word there.
	 */
	public JPopupMenu createPopupMenu(int x, int y, int maxSuggestions, String ignoreAllLabel,
			final String addLabel, String noSuggestionsLabel) {
		final int[] range = wordAt(new Point(x, y));
		if (range == null) return null;
		final String word;
		try {
			word = text.getDocument().getText(range[0], range[1] - range[0]);
		}
		catch (BadLocationException e) {
			return null;
		}
		JPopupMenu popup = new JPopupMenu();
		// The search depth is the session's own minimum; maxSuggestions caps the count.
		String[] suggestions = speller.suggest(word, speller.getMinSuggestDepth(), maxSuggestions);
		if (suggestions.length == 0) {
			JMenuItem none = new JMenuItem(noSuggestionsLabel);
			none.setEnabled(false);
			popup.add(none);
		}
		for (final String s : suggestions) {
			JMenuItem item = new JMenuItem(s);
			item.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					try {
						// The replacement keeps the old word's attributes. Its document events
						// queue the recheck that removes the stale underline.
						JTextComponentWordParser.replace(text, range[0], range[1] - range[0], s);
					}
					catch (BadLocationException ex) {
					}
				}
			});
			popup.add(item);
		}
		popup.addSeparator();
		JMenuItem ignore = new JMenuItem(ignoreAllLabel);
		ignore.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The session now accepts the word, so the recheck drops its underline at every
				// occurrence.
				speller.ignoreAll(word);
				recheckAll();
			}
		});
		popup.add(ignore);
		JMenuItem add = new JMenuItem(addLabel);
		final FileTextLexicon[] user = speller.getUserLexicons();
		// "Add" is enabled only when a user lexicon exists; the word goes into the first one.
		add.setEnabled(user.length > 0);
		add.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					user[0].addWord(word);
				}
				catch (Exception ex) {
					JOptionPane.showMessageDialog(text, ex.toString(), addLabel, JOptionPane.ERROR_MESSAGE);
				}
				recheckAll();
			}
		});
		popup.add(add);
		return popup;
	}
}
