package com.elrorio.util;

import java.util.ArrayList;
import java.util.List;

/**
 * String helpers.
 */
public class StringUtil {

    /** True when text holds at least one character that is not white space. */
    public static boolean hasText(String text) {
        return text != null && text.trim().length() > 0;
    }

    /**
     * Splits text at each occurrence of separator; keepEmpty false drops empty parts. An empty
     * separator splits at the MLS fact separator ';'.
     */
    public static String[] split(String text, String separator, boolean keepEmpty) {
        String sep = separator.length() == 0 ? ";" : separator;
        List<String> parts = new ArrayList<String>();
        int start = 0;
        while (true) {
            int index = text.indexOf(sep, start);
            String part = index < 0 ? text.substring(start) : text.substring(start, index);
            if (keepEmpty || part.length() > 0) {
                parts.add(part);
            }
            if (index < 0) {
                break;
            }
            start = index + sep.length();
        }
        return parts.toArray(new String[parts.size()]);
    }
}
