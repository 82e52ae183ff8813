/* Stand-in for the spelling library com.wintertree.ssce: not the real library. A small working
 * replacement: words are checked against the lexicon files it loads (plain word lists, one word
 * per line; the "compressed" lexicon is the same list gzipped). */
package com.wintertree.util;

import java.util.Arrays;

public class Sort {
	public static void ascending(String[] words) {
		Arrays.sort(words, String.CASE_INSENSITIVE_ORDER);
	}
}
