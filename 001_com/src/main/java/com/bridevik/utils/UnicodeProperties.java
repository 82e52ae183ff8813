package com.bridevik.utils;

import java.util.Properties;

/**
 * Properties read through a Reader, so files in UTF-8 keep their characters
 * (callers pass an InputStreamReader with the encoding; Properties.load(Reader) does the work).
 */
public class UnicodeProperties extends Properties {
	private static final long serialVersionUID = 1L;

	public UnicodeProperties() {
		super();
	}
}
