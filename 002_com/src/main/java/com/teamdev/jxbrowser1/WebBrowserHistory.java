package com.teamdev.jxbrowser1;

import com.teamdev.jxbrowser1.impl.Entry;

import java.util.List;

/**
 * The session history of a browser.
 */
public interface WebBrowserHistory {
    boolean getCanGoBack();

    boolean getCanGoForward();

    int getCurrentPosition();

    List<Entry> getEntries();

    void clear();
}
