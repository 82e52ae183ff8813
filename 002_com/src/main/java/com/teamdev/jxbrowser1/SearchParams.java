package com.teamdev.jxbrowser1;

/**
 * Options of a text search in a page.
 */
public class SearchParams {
    private boolean backward;
    private boolean caseSensitive;
    private boolean entireWords;
    private boolean wrapFind = true;
    private boolean searchInSubFrames = true;

    public SearchParams() {
    }

    public boolean isBackward() {
        return backward;
    }

    public void setBackward(boolean backward) {
        this.backward = backward;
    }

    public boolean isCaseSensitive() {
        return caseSensitive;
    }

    public void setCaseSensitive(boolean caseSensitive) {
        this.caseSensitive = caseSensitive;
    }

    public boolean isEntireWords() {
        return entireWords;
    }

    public void setEntireWords(boolean entireWords) {
        this.entireWords = entireWords;
    }

    public boolean isWrapFind() {
        return wrapFind;
    }

    public void setWrapFind(boolean wrapFind) {
        this.wrapFind = wrapFind;
    }

    public boolean isSearchInSubFrames() {
        return searchInSubFrames;
    }

    public void setSearchInSubFrames(boolean searchInSubFrames) {
        this.searchInSubFrames = searchInSubFrames;
    }
}
