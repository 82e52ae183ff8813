/*
 * Checks file names against a fixed set of nine characters and lists that set as text for
 * messages. The set is filled once in the static initializer and both methods read it.
 */
package com.bridevik.utils;

import java.util.ArrayList;
import java.util.List;

public class FileHelper {

    private static List<Character> illegalChars = new ArrayList<Character>();

    static {
        Character c = new Character('\\');
        illegalChars.add(c);
        c = new Character('/');
        illegalChars.add(c);
        c = new Character(':');
        illegalChars.add(c);
        c = new Character('*');
        illegalChars.add(c);
        c = new Character('?');
        illegalChars.add(c);
        c = new Character('"');
        illegalChars.add(c);
        c = new Character('<');
        illegalChars.add(c);
        c = new Character('>');
        illegalChars.add(c);
        c = new Character('|');
        illegalChars.add(c);
    }

    public static boolean isValidFileName(String name) {
        boolean result = true;
        char[] chars = name.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            for (Character illegalChar : illegalChars) {
                // The break leaves only the inner loop, so scanning goes on but the result stays
                // false. An empty name is valid, and a null name throws.
                if (c == illegalChar.charValue()) {
                    result = false;
                    break;
                }
            }
        }
        return result;
    }

    public static String getIllegalChars() {
        StringBuffer result = new StringBuffer();
        for (Character c : illegalChars) {
            result.append(c);
            result.append(" ");
        }
        // Drops the trailing space, giving the nine characters separated by single spaces: \ / : *
        // ? " < > |
        result.deleteCharAt(result.length() - 1);
        return result.toString();
    }
}
