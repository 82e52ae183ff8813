package com.bridevik.swing.text.spell;

import com.wintertree.ssce.WordParser;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.StyledDocument;

/**
 * Walks the words of a text component and replaces them in its document. With ignoreMarkup,
 * text inside &lt;...&gt; is skipped. With fromCaret the walk starts at the caret, otherwise at the
 * start of the text.
 */
public class JTextComponentWordParser implements WordParser {
	private final JTextComponent text;
	private final boolean ignoreMarkup;
	private int cursor;
	private int wordStart = -1;
	private String word = null;

	public JTextComponentWordParser(JTextComponent text, boolean ignoreMarkup, boolean fromCaret) {
		this.text = text;
		this.ignoreMarkup = ignoreMarkup;
		cursor = fromCaret ? text.getCaretPosition() : 0;
	}

	private String content() {
		try {
			return text.getDocument().getText(0, text.getDocument().getLength());
		}
		catch (BadLocationException e) {
			return "";
		}
	}

	static boolean isWordChar(String s, int i) {
		char c = s.charAt(i);
		if (Character.isLetterOrDigit(c)) return true;
		// an apostrophe inside a word ("don't")
		return (c == '\'' || c == '\u2019') && i > 0 && i + 1 < s.length()
				&& Character.isLetter(s.charAt(i - 1)) && Character.isLetter(s.charAt(i + 1));
	}

	public boolean nextWord() {
		String s = content();
		int i = cursor;
		while (i < s.length()) {
			if (ignoreMarkup && s.charAt(i) == '<') {
				int end = s.indexOf('>', i);
				i = (end < 0) ? s.length() : end + 1;
				continue;
			}
			if (isWordChar(s, i)) break;
			i++;
		}
		if (i >= s.length()) {
			word = null;
			wordStart = -1;
			cursor = s.length();
			return false;
		}
		int j = i;
		while (j < s.length() && isWordChar(s, j)) j++;
		wordStart = i;
		word = s.substring(i, j);
		cursor = j;
		return true;
	}

	public String getWord() {
		return word;
	}

	public int getCursor() {
		return wordStart;
	}

	public void replaceWord(String newWord) {
		if (word == null) return;
		try {
			replace(text, wordStart, word.length(), newWord);
			cursor = wordStart + newWord.length();
			word = newWord;
		}
		catch (BadLocationException e) {
		}
	}

	/** Replaces length characters at start with newWord, in the attributes (font, size, colour) of the replaced word. */
	static void replace(JTextComponent text, int start, int length, String newWord) throws BadLocationException {
		AttributeSet attributes = text.getDocument() instanceof StyledDocument
				? ((StyledDocument) text.getDocument()).getCharacterElement(start).getAttributes().copyAttributes() : null;
		text.getDocument().remove(start, length);
		text.getDocument().insertString(start, newWord, attributes);
	}

	/** Moves the walk back so the next word found starts at offset. */
	public void setCursor(int offset) {
		cursor = offset;
		word = null;
		wordStart = -1;
	}

	public void highlightWord() {
		if (word == null) return;
		text.select(wordStart, wordStart + word.length());
	}
}
