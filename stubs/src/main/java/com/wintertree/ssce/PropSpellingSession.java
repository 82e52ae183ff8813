/* Stand-in for the spelling library com.wintertree.ssce: not the real library. A small working
 * replacement: words are checked against the lexicon files it loads (plain word lists, one word
 * per line; the "compressed" lexicon is the same list gzipped). */
package com.wintertree.ssce;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * A spelling session set up from properties: Options (option bits, decimal), MinSuggestDepth,
 * and UserLexicon1, UserLexicon2... ("path,file") naming the user lexicon files.
 */
public class PropSpellingSession extends SpellingSession {
	private final Properties properties;

	public PropSpellingSession(Properties properties) {
		this.properties = properties;
	}

	public boolean getOption(int option) {
		int options = Integer.parseInt(properties.getProperty("Options", "0").trim());
		return (options & option) != 0;
	}

	public int getMinSuggestDepth() {
		return Integer.parseInt(properties.getProperty("MinSuggestDepth", "2").trim());
	}

	/** The lexicons of the session that are the user lexicon files named in the properties. */
	public FileTextLexicon[] getUserLexicons() {
		List<File> userFiles = new ArrayList<File>();
		for (int i = 1; properties.getProperty("UserLexicon" + i) != null; i++) {
			String value = properties.getProperty("UserLexicon" + i);
			int comma = value.lastIndexOf(',');
			userFiles.add(new File(comma < 0 ? value : value.substring(0, comma)));
		}
		List<FileTextLexicon> result = new ArrayList<FileTextLexicon>();
		for (Lexicon lexicon : lexicons) {
			if (lexicon instanceof FileTextLexicon
					&& userFiles.contains(new File(((FileTextLexicon) lexicon).getFileName()))) {
				result.add((FileTextLexicon) lexicon);
			}
		}
		return result.toArray(new FileTextLexicon[0]);
	}
}
