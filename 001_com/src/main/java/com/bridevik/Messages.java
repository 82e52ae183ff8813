/*
 * Looks up localized strings through LocalizationSupport and adds MessageFormat substitution, word
 * wrapping (70 columns by default) and a default-value fallback on top. The wrapped variants
 * return a missing key as the key between exclamation marks instead of throwing.
 */
package com.bridevik;

import com.bridevik.platform.LocalizationSupport;

import java.text.MessageFormat;
import java.util.MissingResourceException;

import org.apache.commons.lang.WordUtils;

public class Messages {
	
	private static final int kDefaultLineWidth = 70;
	
	private Messages() {
		
	}
	 
	public static String getString(String key) {
		return LocalizationSupport.getString(key);
	}
	
	public static String getString(String key, Object[] params) {
		// MessageFormat rules apply: {0}, {1}, ... are replaced and single quotes escape text, so
		// "it''s {0}" with "x" gives "it's x".
		return MessageFormat.format(getString(key), params);
	}
	
	/**
	 * Wraps one argument so it fills placeholder {0}.
	 */
	public static final String getString(String key, Object params) {
		Object[] o = { params };
		return getString(key, o);
	}
	
	public static String getWrappedString(String key) {
		return getWrappedString(key, kDefaultLineWidth);
	}
	
	/**
	 * Breaks lines at spaces near lineWidth; a MissingResourceException from the lookup gives
	 * "!key!".
	 */
	public static String getWrappedString(String key, int lineWidth) {
		try {
			return WordUtils.wrap(getString(key), lineWidth);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}
	
	public static final String getWrappedString(String key, Object params) {
		Object[] o = { params };
		return getWrappedString(key, o, kDefaultLineWidth);
	}
	
	public static String getWrappedString(String key, Object[] params) {
		return getWrappedString(key, params, kDefaultLineWidth);
	}
	
	public static String getWrappedString(String key, Object[] params, int lineWidth) {
		try {
			return WordUtils.wrap(getString(key, params), lineWidth);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}
	
	public static final String getEnglishString(String key) {
		return LocalizationSupport.getEnglishString(key);
	}
	
	private static final String kNonString = "aCoMpLeTeLyUnReAlIsTiCsTriNg";
	
	/**
	 * Returns def when the lookup throws MissingResourceException or returns null, an empty string
	 * or the "!key!" marker (ignoring case); any other exception passes through.
	 */
	public static final String getStringWithDefault(String key, String def){
		String s = kNonString;
		try {
			s = getString(key);
			if (s == null || s.length() == 0 || s.equalsIgnoreCase('!' + key + '!'))
				s = def;
		} catch (MissingResourceException x) {
			s = def;
		}
		return s;
	}
}
