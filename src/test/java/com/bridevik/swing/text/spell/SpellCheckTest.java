/*
 * Builds a spelling session from the shipped lexicon folder plus an empty user lexicon in a
 * temporary folder, then shows a text pane holding one misspelt word, all on the Swing thread. The
 * background checker must mark "tezt" but not a correct word, and its popup must offer "test". The
 * spelling dialog built over the same session must stop at "tezt", list "test" and write the
 * change into the pane. Finally the options dialog must show. Each window is disposed, and the
 * frame is disposed in a finally block.
 */
package com.bridevik.swing.text.spell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.wintertree.ssce.CompressedLexicon;
import com.wintertree.ssce.FileTextLexicon;
import com.wintertree.ssce.Lexicon;
import com.wintertree.ssce.MemTextLexicon;
import com.wintertree.ssce.PropSpellingSession;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Spell checking with the lexicons shipped in the program's resource folder (run/resource/lex):
 * the as-you-type checker marks a misspelt word, the spelling dialog stops at it and changes it,
 * and the options dialog opens.
 */
public class SpellCheckTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A session set up as SpellUtilis sets it up, from the shipped lexicon folder. */
	private PropSpellingSession speller() throws Exception {
		File lex = new File("run/resource/lex");
		Properties props = new Properties();
		props.load(new FileInputStream(new File(lex, "spell.properties")));
		// An empty user lexicon is saved to the temporary file before anything reads it. Both the
		// UserLexicon1 property and the last lexicon in the array point at that same path.
		File user = tmp.newFile("userlex.tlx");
		new FileTextLexicon(user.getPath(), 1).save(new FileOutputStream(user));
		props.put("UserLexicon1", user.getPath() + ",file");
		PropSpellingSession speller = new PropSpellingSession(props);
		speller.setLexicons(new Lexicon[] { new MemTextLexicon(30840),
				new FileTextLexicon(new File(lex, "ssceam.tlx").getPath()),
				new CompressedLexicon(new File(lex, "ssceam2.clx").getPath()),
				new FileTextLexicon(user.getPath()) });
		return speller;
	}

	@Test
	public void misspeltWordIsMarkedAndTheDialogChangesIt() throws Exception {
		final PropSpellingSession speller = speller();
		// All Swing work runs inside invokeAndWait. Checked exceptions are wrapped as
		// RuntimeException so they can leave run(), and invokeAndWait then throws and fails the
		// test.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					check(speller);
				}
				catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
	}

	private void check(PropSpellingSession speller) throws Exception {
		JFrame frame = new JFrame();
		JTextPane text = new JTextPane();
		text.setText("Their photobook has a tezt page.");
		frame.getContentPane().add(text);
		frame.setSize(400, 200);
		frame.setVisible(true);
		try {
			BackgroundChecker checker = new BackgroundChecker(text, speller);
			checker.recheckAll();
			int at = text.getText().indexOf("tezt");
			// The probe point is the vertical middle of the character after the first letter of
			// "tezt", so it falls inside the word. Offset 2, used below, lies inside "Their".
			Rectangle r = text.modelToView(at + 1);
			assertTrue(checker.isInMisspelledWord(new Point(r.x, r.y + r.height / 2)));
			Rectangle ok = text.modelToView(2);
			assertFalse(checker.isInMisspelledWord(new Point(ok.x, ok.y + ok.height / 2)));
			JPopupMenu popup = checker.createPopupMenu(r.x, r.y + r.height / 2, 8, "Ignore All", "Add", "(No suggestions)");
			assertNotNull(popup);
			boolean offered = false;
			for (Component c : popup.getComponents()) {
				// The |= keeps offered true once any menu item reads exactly "test".
				offered |= (c instanceof JMenuItem) && "test".equals(((JMenuItem) c).getText());
			}
			assertTrue(offered);

			JTextComponentWordParser parser = new JTextComponentWordParser(text, speller.getOption(4096), false);
			JSpellCheckDlg dialog = new JSpellCheckDlg(frame, speller, parser, speller.getComparator(), speller.getUserLexicons());
			assertEquals("tezt", dialog.problemWordFld.getText());
			assertTrue(dialog.suggestionsModel.contains("test"));
			dialog.changeToFld.setText("test");
			dialog.changeButton.doClick();
			assertEquals("Their photobook has a test page.", text.getText());
			dialog.dispose();

			// The dialog is made non-modal before setVisible so that showing it does not block
			// this thread, which is the Swing thread itself.
			JSpellOptionsDlg options = new JSpellOptionsDlg((Frame) frame, speller);
			options.setModal(false);
			options.setVisible(true);
			assertTrue(options.isShowing());
			options.dispose();
		}
		finally {
			frame.dispose();
		}
	}
}
