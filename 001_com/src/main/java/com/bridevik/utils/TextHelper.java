package com.bridevik.utils;

import com.bridevik.platform.ApplicationEnvironment;

import java.text.BreakIterator;
import java.util.Locale;

/**
 * TextHelper contains text formatting helpers.
 */
public class TextHelper {

    public static final String NEWLINE = System.getProperty("line.separator", "\n");

    /**
     * Wrap text to fit within a particular length.
     * 
     * @param aString
     *            text string to wrap.
     * @param aLength
     *            integer line length to wrap to.
     **/
    public static String wrapLine(String aString, int aLength) {
        StringBuffer result = new StringBuffer();
        if (aString != null && aString.length() > 0 && aLength > 0) {
            BreakIterator boundary = BreakIterator.getLineInstance();

            // if we have a locale set, use it
            Locale locale = ApplicationEnvironment.getLocale();
            if (locale != null) {
                boundary = BreakIterator.getLineInstance(locale);
            }

            boundary.setText(aString);
            int start = boundary.first();
            int end = boundary.next();
            int lineLength = 0;
            while (end != BreakIterator.DONE) {
                String word = aString.substring(start, end);
                result.append(word);
                lineLength = lineLength + word.length();
                if (lineLength >= aLength) {
                    result.append(TextHelper.NEWLINE);
                    lineLength = 0;
                }
                start = end;
                end = boundary.next();
            }
        }
        return result.toString();
    }

    /**
     * Use for testing only...
     */
    public static void main(String[] args) {
        com.bridevik.platform.ApplicationHost.getInstance();
        String result = wrapLine("This is a long test string to break into multiple lines if needed.", 20);
        System.out.print(result);
    }

}
