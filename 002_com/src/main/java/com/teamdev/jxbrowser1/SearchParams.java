/*
 * Holds search flags that have no setters, so every instance searches forward, ignores case,
 * matches parts of words, wraps and enters subframes.
 */
package com.teamdev.jxbrowser1;

/**
 * Options of a text search in a page.
 */
public class SearchParams {
    private boolean backward;
    private boolean caseSensitive;
    private boolean entireWords;
    /**
     * Only these two flags start as true; the other three stay false.
     */
    private boolean wrapFind = true;
    private boolean searchInSubFrames = true;

    public SearchParams() {
    }

    public boolean isBackward() {
        return backward;
    }

    public boolean isCaseSensitive() {
        return caseSensitive;
    }

    public boolean isEntireWords() {
        return entireWords;
    }

    public boolean isWrapFind() {
        return wrapFind;
    }

    public boolean isSearchInSubFrames() {
        return searchInSubFrames;
    }
}
