/*
 * Modal dialog that walks the text forward with a WordParser and stops at each word the
 * SpellingSession rejects. init builds the controls and moves to the first stop at once. If the
 * text has no misspelt word, finished is already true and setVisible only shows a message. Each
 * button acts on the parser's current word and then calls nextMisspelledWord. Changes are pushed
 * as UndoRecords (offset, old text, new text), which undo uses to restore the word and walk again
 * from there.
 */
package com.bridevik.swing.text.spell;

import com.wintertree.ssce.FileTextLexicon;
import com.wintertree.ssce.SpellingSession;
import com.wintertree.ssce.WordComparator;
import com.wintertree.ssce.WordParser;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Stack;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Interactive spelling dialog: walks the text with the parser, stops at each misspelt word and
 * offers suggestions; the word can be ignored, ignored everywhere, added to the user lexicon or
 * changed, and changes can be undone.
 */
public class JSpellCheckDlg extends JDialog {
	private static final long serialVersionUID = 1L;

	/**
	 * Depth used at each stop; Suggest searches one level deeper. The first stop is made inside
	 * the constructor, so a change here only affects later stops.
	 */
	public int minSuggestDepth = 2;

	protected final SpellingSession speller;
	protected final WordParser parser;
	protected final WordComparator comparator;
	protected final FileTextLexicon[] userLexicons;

	protected JTextField problemWordFld = new JTextField(20);
	protected JTextField changeToFld = new JTextField(20);
	protected DefaultListModel suggestionsModel = new DefaultListModel();
	protected JList suggestionsList = new JList(suggestionsModel);

	protected JButton ignoreButton = new JButton("Ignore");
	protected JButton ignoreAllButton = new JButton("Ignore All");
	protected JButton addButton = new JButton("Add");
	protected JButton changeButton = new JButton("Change");
	protected JButton suggestButton = new JButton("Suggest");
	protected JButton undoButton = new JButton("Undo");
	protected JButton closeButton = new JButton("Close");

	private final Stack<UndoRecord> undoStack = new Stack<UndoRecord>();
	private boolean finished = false;

	public JSpellCheckDlg(Frame parent, SpellingSession speller, WordParser parser, WordComparator comparator, FileTextLexicon[] userLexicons) {
		super(parent, "Spelling", true);
		this.speller = speller;
		this.parser = parser;
		this.comparator = comparator;
		this.userLexicons = userLexicons;
		// init runs last because it reads the session, parser and lexicons and already advances
		// the parser.
		init();
	}

	public JSpellCheckDlg(Dialog parent, SpellingSession speller, WordParser parser, WordComparator comparator, FileTextLexicon[] userLexicons) {
		super(parent, "Spelling", true);
		this.speller = speller;
		this.parser = parser;
		this.comparator = comparator;
		this.userLexicons = userLexicons;
		init();
	}

	private void init() {
		JPanel left = new JPanel(new BorderLayout(4, 4));
		JPanel fields = new JPanel(new GridLayout(0, 1, 2, 2));
		fields.add(new JLabel("Not in dictionary:"));
		problemWordFld.setEditable(false);
		fields.add(problemWordFld);
		fields.add(new JLabel("Change to:"));
		fields.add(changeToFld);
		left.add(fields, BorderLayout.NORTH);
		left.add(new JScrollPane(suggestionsList), BorderLayout.CENTER);
		left.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		// Picking a suggestion copies it into "Change to"; a cleared selection (null) leaves the
		// field as it is.
		suggestionsList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				Object value = suggestionsList.getSelectedValue();
				if (value != null) changeToFld.setText(value.toString());
			}
		});

		ActionListener listener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Object src = e.getSource();
				// Ignore only moves on; the session still rejects the word elsewhere.
				if (src == ignoreButton) nextMisspelledWord();
				else if (src == ignoreAllButton) {
					// The session remembers the word, so later occurrences pass isCorrect and are
					// not stopped at.
					speller.ignoreAll(parser.getWord());
					nextMisspelledWord();
				}
				else if (src == addButton) {
					// If adding fails, an error is shown and the walk still moves on.
					addToUserLexicon();
					nextMisspelledWord();
				}
				else if (src == changeButton) changeWord(changeToFld.getText());
				else if (src == suggestButton) suggest(minSuggestDepth + 1);
				else if (src == undoButton) undo();
				else if (src == closeButton) dispose();
			}
		};
		for (JButton b : new JButton[] { ignoreButton, ignoreAllButton, addButton, changeButton, suggestButton, undoButton, closeButton }) {
			b.addActionListener(listener);
		}
		undoButton.setEnabled(false);
		// Add needs at least one user lexicon; words go into the first.
		addButton.setEnabled(userLexicons != null && userLexicons.length > 0);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(left, BorderLayout.CENTER);
		getContentPane().add(getRightPanel(), BorderLayout.EAST);
		pack();
		setLocationRelativeTo(getOwner());
		nextMisspelledWord();
	}

	/** The panel of buttons beside the word fields. */
	protected JPanel getRightPanel() {
		JPanel buttons = new JPanel(new GridLayout(0, 1, 4, 4));
		buttons.setBorder(BorderFactory.createEmptyBorder(8, 0, 8, 8));
		buttons.add(ignoreButton);
		buttons.add(ignoreAllButton);
		buttons.add(addButton);
		buttons.add(changeButton);
		buttons.add(suggestButton);
		buttons.add(undoButton);
		buttons.add(closeButton);
		JPanel p = new JPanel(new BorderLayout());
		p.add(buttons, BorderLayout.NORTH);
		return p;
	}

	/** Moves to the next misspelt word; when there is none the check is finished. */
	protected void nextMisspelledWord() {
		// At a stop the word is selected in the text, shown, and given suggestions at the base
		// depth.
		while (parser.nextWord()) {
			if (!speller.isCorrect(parser.getWord())) {
				parser.highlightWord();
				problemWordFld.setText(parser.getWord());
				suggest(minSuggestDepth);
				return;
			}
		}
		// No word left: the fields are cleared and the word buttons disabled, while Undo and Close
		// stay enabled.
		finished = true;
		problemWordFld.setText("");
		changeToFld.setText("");
		suggestionsModel.clear();
		for (JButton b : new JButton[] { ignoreButton, ignoreAllButton, addButton, changeButton, suggestButton }) {
			b.setEnabled(false);
		}
		// During construction the dialog is not yet visible, so no message appears here;
		// setVisible reports the clean text instead.
		if (isVisible()) {
			JOptionPane.showMessageDialog(this, "The spelling check is complete.", getTitle(), JOptionPane.INFORMATION_MESSAGE);
			dispose();
		}
	}

	private void suggest(int depth) {
		suggestionsModel.clear();
		String[] suggestions = speller.suggest(parser.getWord(), depth, 16);
		for (String s : suggestions) suggestionsModel.addElement(s);
		// At most 16 suggestions are asked for. With none, "Change to" holds the word itself, so
		// Change leaves the text as it is, yet still records an undo step.
		changeToFld.setText(suggestions.length > 0 ? suggestions[0] : parser.getWord());
		if (suggestions.length > 0) suggestionsList.setSelectedIndex(0);
	}

	private void addToUserLexicon() {
		try {
			userLexicons[0].addWord(parser.getWord());
		}
		catch (Exception e) {
			JOptionPane.showMessageDialog(this, e.getLocalizedMessage(), getTitle(), JOptionPane.ERROR_MESSAGE);
		}
	}

	private void changeWord(String newWord) {
		UndoRecord record = new UndoRecord();
		// The offset is the word's start before the change, which undo returns to.
		record.offset = parser.getCursor();
		record.origText = parser.getWord();
		record.newText = newWord;
		parser.replaceWord(newWord);
		undoStack.push(record);
		undoButton.setEnabled(true);
		nextMisspelledWord();
	}

	private void undo() {
		// Undo needs setCursor, which only JTextComponentWordParser offers; with any other parser
		// it does nothing.
		if (undoStack.isEmpty() || !(parser instanceof JTextComponentWordParser)) return;
		UndoRecord record = undoStack.pop();
		JTextComponentWordParser p = (JTextComponentWordParser) parser;
		// Example: "teh" changed to "the" at 10. The cursor goes to 10, nextWord reads "the", and
		// that is replaced by "teh". The cursor returns to 10, so the next stop is "teh" again.
		p.setCursor(record.offset);
		if (p.nextWord()) p.replaceWord(record.origText);
		p.setCursor(record.offset);
		undoButton.setEnabled(!undoStack.isEmpty());
		// Undo can follow the end of the walk, so the word buttons are enabled again; Add again
		// only with a user lexicon.
		finished = false;
		for (JButton b : new JButton[] { ignoreButton, ignoreAllButton, changeButton, suggestButton }) {
			b.setEnabled(true);
		}
		addButton.setEnabled(userLexicons != null && userLexicons.length > 0);
		nextMisspelledWord();
	}

	/** Shows the dialog unless the text has no misspelt word, then only says so. */
	public void setVisible(boolean b) {
		// With the walk already finished, only the message is shown, over the owner, and the
		// dialog stays hidden.
		if (b && finished) {
			JOptionPane.showMessageDialog(getOwner(), "The spelling check is complete.", getTitle(), JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		super.setVisible(b);
	}
}
