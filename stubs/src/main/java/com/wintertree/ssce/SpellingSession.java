/* Stand-in for the spelling library com.wintertree.ssce: not the real library. A small working
 * replacement: words are checked against the lexicon files it loads (plain word lists, one word
 * per line; the "compressed" lexicon is the same list gzipped). */
package com.wintertree.ssce;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** Checks words against its lexicons and finds suggestions. */
public class SpellingSession {
	protected Lexicon[] lexicons = new Lexicon[0];
	protected WordComparator comparator = new WordComparator();

	public void setLexicons(Lexicon[] lexicons) {
		this.lexicons = lexicons;
	}

	public WordComparator getComparator() {
		return comparator;
	}

	/** "John's" gives "John"; other words are returned as they are. */
	public static String stripPossessives(String word) {
		if (word == null) return null;
		if (word.endsWith("'s") || word.endsWith("\u2019s")) return word.substring(0, word.length() - 2);
		if (word.endsWith("s'")) return word.substring(0, word.length() - 1);
		return word;
	}

	/**
	 * True when a lexicon lists the word (or its lower-case or non-possessive form) as correct and
	 * none excludes it. Words with digits and single letters pass.
	 */
	public boolean isCorrect(String word) {
		if (word == null || word.length() < 2) return true;
		for (int i = 0; i < word.length(); i++) {
			if (Character.isDigit(word.charAt(i))) return true;
		}
		String stripped = stripPossessives(word);
		boolean found = false;
		for (Lexicon lexicon : lexicons) {
			if (lexicon == null) continue;
			int action = lexicon.findWord(stripped, false, null);
			if (action == Lexicon.EXCLUDE_ACTION) return false;
			if (action != 0) found = true;
		}
		return found;
	}

	/** Adds the word to the first in-memory lexicon, so it passes for the rest of the session. */
	public void ignoreAll(String word) {
		for (Lexicon lexicon : lexicons) {
			if (lexicon instanceof MemTextLexicon) {
				try {
					((MemTextLexicon) lexicon).addWord(word);
				}
				catch (Exception e) {
				}
				return;
			}
		}
	}

	/**
	 * Up to max words of the lexicons closest to word, best first, within depth edits, in the
	 * word's case (all capitals, or a capital first letter, as the word has them).
	 */
	public String[] suggest(final String word, int depth, int max) {
		int limit = Math.max(1, Math.min(3, depth));
		Set<String> candidates = new LinkedHashSet<String>();
		for (Lexicon lexicon : lexicons) {
			if (lexicon == null) continue;
			Enumeration e = lexicon.words();
			while (e.hasMoreElements()) {
				String w = (String) e.nextElement();
				if (Math.abs(w.length() - word.length()) > limit) continue;
				if (lexicon.findWord(w, true, null) == Lexicon.EXCLUDE_ACTION) continue;
				if (comparator.compare(word, w) <= limit) candidates.add(inCaseOf(word, w));
			}
		}
		List<String> sorted = new ArrayList<String>(candidates);
		Collections.sort(sorted, new Comparator<String>() {
			public int compare(String a, String b) {
				return comparator.compare(word, a) - comparator.compare(word, b);
			}
		});
		return sorted.subList(0, Math.min(max, sorted.size())).toArray(new String[0]);
	}

	private static String inCaseOf(String word, String w) {
		if (word.length() > 1 && word.equals(word.toUpperCase())) return w.toUpperCase();
		if (Character.isUpperCase(word.charAt(0))) return Character.toUpperCase(w.charAt(0)) + w.substring(1);
		return w;
	}
}
