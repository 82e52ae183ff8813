/* Stand-in for the spelling library com.wintertree.ssce: not the real library. A small working
 * replacement: words are checked against the lexicon files it loads (plain word lists, one word
 * per line; the "compressed" lexicon is the same list gzipped). */
package com.wintertree.ssce;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

/** A read-only word list from a gzipped (or plain) file, one word per line. */
public class CompressedLexicon implements Lexicon {
	private final Set<String> words = new HashSet<String>();
	private final Map<String, String> lowerCase = new HashMap<String, String>();

	public CompressedLexicon(String fileName) throws IOException {
		InputStream raw = new java.io.BufferedInputStream(new FileInputStream(fileName));
		raw.mark(2);
		boolean gzip = raw.read() == 0x1f && raw.read() == 0x8b;
		raw.reset();
		BufferedReader in = new BufferedReader(new InputStreamReader(gzip ? new GZIPInputStream(raw) : raw, "UTF-8"));
		try {
			String line;
			while ((line = in.readLine()) != null) {
				line = line.trim();
				if (line.length() == 0) continue;
				words.add(line);
				lowerCase.put(line.toLowerCase(Locale.ENGLISH), line);
			}
		}
		finally {
			in.close();
		}
	}

	public int findWord(String word, boolean caseSensitive, StringBuffer otherWord) {
		if (words.contains(word)) return IGNORE_ACTION;
		if (!caseSensitive && lowerCase.containsKey(word.toLowerCase(Locale.ENGLISH))) return IGNORE_ACTION;
		return 0;
	}

	public Enumeration words() {
		return Collections.enumeration(words);
	}
}
