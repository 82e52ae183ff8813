package com.dordefen.shared.util;

import java.util.StringTokenizer;
import java.util.Vector;

public class TextUtils {

	/** The tokens of text split at any of the delimiter characters. */
	public static Vector tokenizeString(final String text, final String delimiters) {
		final Vector result = new Vector();
		final StringTokenizer tokenizer = new StringTokenizer(text, delimiters);
		while (tokenizer.hasMoreTokens()) {
			result.add(tokenizer.nextToken());
		}
		return result;
	}
}
