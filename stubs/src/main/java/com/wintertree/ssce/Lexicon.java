/* Stand-in for the spelling library com.wintertree.ssce: not the real library. A small working
 * replacement: words are checked against the lexicon files it loads (plain word lists, one word
 * per line; the "compressed" lexicon is the same list gzipped). */
package com.wintertree.ssce;

/** A word list. findWord gives the word's action code, or 0 when the word is not listed. */
public interface Lexicon {
	/** Correctly spelt word, to be ignored by the checker. */
	int IGNORE_ACTION = 'i';
	/** Word that is always reported. */
	int EXCLUDE_ACTION = 'e';

	int findWord(String word, boolean caseSensitive, StringBuffer otherWord);

	/** All words of the lexicon. */
	java.util.Enumeration words();
}
