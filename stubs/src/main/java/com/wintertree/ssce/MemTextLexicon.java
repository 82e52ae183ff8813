/* Stand-in for the spelling library com.wintertree.ssce: not the real library. A small working
 * replacement: words are checked against the lexicon files it loads (plain word lists, one word
 * per line; the "compressed" lexicon is the same list gzipped). */
package com.wintertree.ssce;

/** An editable lexicon kept in memory only (e.g. the words ignored for this session). */
public class MemTextLexicon extends EditableLexicon {
	public MemTextLexicon(int language) {
	}
}
