/* Stand-in for the spelling library com.wintertree.ssce: not the real library. A small working
 * replacement: words are checked against the lexicon files it loads (plain word lists, one word
 * per line; the "compressed" lexicon is the same list gzipped). */
package com.wintertree.ssce;

import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/** A lexicon whose words can be added and deleted; each word has an action code and an other word. */
public class EditableLexicon implements Lexicon {
	final Map<String, String[]> entries = new LinkedHashMap<String, String[]>();

	public void addWord(String word, int action, String otherWord) throws Exception {
		if (word == null || word.trim().length() == 0) throw new Exception("empty word");
		entries.put(word.trim(), new String[] { String.valueOf(action), otherWord == null ? "" : otherWord });
	}

	public void addWord(String word) throws Exception {
		addWord(word, IGNORE_ACTION, "");
	}

	public void deleteWord(String word) throws Exception {
		if (entries.remove(word) == null) throw new Exception("not in lexicon: " + word);
	}

	public int findWord(String word, boolean caseSensitive, StringBuffer otherWord) {
		String[] entry = entries.get(word);
		if (entry == null && !caseSensitive) {
			String lower = word.toLowerCase(Locale.ENGLISH);
			for (Map.Entry<String, String[]> e : entries.entrySet()) {
				if (e.getKey().toLowerCase(Locale.ENGLISH).equals(lower)) {
					entry = e.getValue();
					break;
				}
			}
		}
		if (entry == null) return 0;
		if (otherWord != null) {
			otherWord.setLength(0);
			otherWord.append(entry[1]);
		}
		return Integer.parseInt(entry[0]);
	}

	public int size() {
		return entries.size();
	}

	public Enumeration words() {
		return Collections.enumeration(entries.keySet());
	}
}
