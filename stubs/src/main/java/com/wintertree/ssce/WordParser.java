/* Stand-in for the spelling library com.wintertree.ssce: not the real library. A small working
 * replacement: words are checked against the lexicon files it loads (plain word lists, one word
 * per line; the "compressed" lexicon is the same list gzipped). */
package com.wintertree.ssce;

/** Walks the words of a text and can replace the current one. */
public interface WordParser {
	/** Moves to the next word; false at the end of the text. */
	boolean nextWord();

	/** The current word. */
	String getWord();

	/** Offset of the current word in the text. */
	int getCursor();

	/** Replaces the current word. */
	void replaceWord(String newWord);

	/** Shows the current word to the user (e.g. selects it). */
	void highlightWord();
}
