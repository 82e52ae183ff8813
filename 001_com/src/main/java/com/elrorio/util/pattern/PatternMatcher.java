/*
 * Turns a wildcard into a regular expression once, when it is built, and then tests names against
 * it.
 */
package com.elrorio.util.pattern;

import java.util.regex.Pattern;

/**
 * A compiled wildcard pattern ('*' any run of characters, '?' one character).
 */
public class PatternMatcher {
    private final Pattern regex;

    PatternMatcher(String wildcard) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < wildcard.length(); i++) {
            char c = wildcard.charAt(i);
            if (c == '*') {
                sb.append(".*");
            } else if (c == '?') {
                sb.append('.');
            } else {
                // Each other character is quoted by itself, so '.' or '[' match literally;
                // "a?.txt" becomes 'a', any one character, then a literal ".txt".
                sb.append(Pattern.quote(String.valueOf(c)));
            }
        }
        this.regex = Pattern.compile(sb.toString());
    }

    public boolean matches(String name) {
        // The whole name must fit, so "*.txt" does not accept "a.txt.bak".
        return regex.matcher(name).matches();
    }
}
