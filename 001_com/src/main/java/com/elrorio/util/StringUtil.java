package com.elrorio.util;

/**
 * String helpers.
 */
public class StringUtil {

    /** True when text holds at least one character that is not white space. */
    public static boolean hasText(String text) {
        return text != null && text.trim().length() > 0;
    }
}
