package com.elrorio.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Reads text split at a given line delimiter (e.g. "\r\n" or "\n").
 */
public class LineReader {
    private final Reader reader;
    private final char[] delimiter;
    private boolean delimiterSeen = false;

    public LineReader(InputStream in, char[] delimiter) {
        this.reader = new InputStreamReader(in);
        this.delimiter = delimiter;
    }

    /** The next line without its delimiter, or null at the end of the input. */
    public String readLine() throws IOException {
        StringBuilder line = new StringBuilder();
        delimiterSeen = false;
        int c = reader.read();
        if (c == -1) {
            return null;
        }
        while (c != -1) {
            line.append((char) c);
            if (delimiter.length > 0 && endsWithDelimiter(line)) {
                line.setLength(line.length() - delimiter.length);
                delimiterSeen = true;
                return line.toString();
            }
            c = reader.read();
        }
        return line.toString();
    }

    /** Whether the last line read ended with the delimiter (false for a last line without one). */
    public boolean hasDelimiter() {
        return delimiterSeen;
    }

    private boolean endsWithDelimiter(StringBuilder line) {
        int start = line.length() - delimiter.length;
        if (start < 0) {
            return false;
        }
        for (int i = 0; i < delimiter.length; i++) {
            if (line.charAt(start + i) != delimiter[i]) {
                return false;
            }
        }
        return true;
    }
}
