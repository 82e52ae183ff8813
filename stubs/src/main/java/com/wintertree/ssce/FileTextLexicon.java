/* Stand-in for the spelling library com.wintertree.ssce: not the real library. A small working
 * replacement: words are checked against the lexicon files it loads (plain word lists, one word
 * per line; the "compressed" lexicon is the same list gzipped). */
package com.wintertree.ssce;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Map;

/**
 * An editable lexicon stored in a text file: one word per line, optionally followed by a tab,
 * the action code character and a tab with the other word. Changes are written back to the file.
 */
public class FileTextLexicon extends EditableLexicon {
	private final String fileName;

	/** Opens and reads an existing lexicon file. */
	public FileTextLexicon(String fileName) throws IOException {
		this.fileName = fileName;
		BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(fileName), "UTF-8"));
		try {
			String line;
			while ((line = in.readLine()) != null) {
				if (line.trim().length() == 0 || line.startsWith("#")) continue;
				String[] parts = line.split("\t");
				String action = parts.length > 1 && parts[1].length() > 0 ? String.valueOf((int) parts[1].charAt(0)) : String.valueOf(IGNORE_ACTION);
				entries.put(parts[0].trim(), new String[] { action, parts.length > 2 ? parts[2] : "" });
			}
		}
		finally {
			in.close();
		}
	}

	/** A new, empty lexicon for the given language, to be saved to fileName. */
	public FileTextLexicon(String fileName, int language) {
		this.fileName = fileName;
	}

	public String getFileName() {
		return fileName;
	}

	public void addWord(String word, int action, String otherWord) throws Exception {
		super.addWord(word, action, otherWord);
		save(new FileOutputStream(fileName));
	}

	public void deleteWord(String word) throws Exception {
		super.deleteWord(word);
		save(new FileOutputStream(fileName));
	}

	/** Writes the lexicon and closes the stream. */
	public void save(OutputStream stream) throws IOException {
		PrintWriter out = new PrintWriter(new OutputStreamWriter(stream, "UTF-8"));
		try {
			for (Map.Entry<String, String[]> e : entries.entrySet()) {
				int action = Integer.parseInt(e.getValue()[0]);
				out.print(e.getKey());
				if (action != IGNORE_ACTION || e.getValue()[1].length() > 0) {
					out.print("\t" + (char) action + "\t" + e.getValue()[1]);
				}
				out.print("\n");
			}
		}
		finally {
			out.close();
		}
	}
}
