/* Stand-in for the spelling library com.wintertree.ssce: not the real library. A small working
 * replacement: words are checked against the lexicon files it loads (plain word lists, one word
 * per line; the "compressed" lexicon is the same list gzipped). */
package com.wintertree.ssce;

/** Takes the key the program registers; this replacement has nothing to unlock. */
public class LicenseKey {
	public static void setKey(int k) {
	}
}
