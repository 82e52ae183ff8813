package com.teamdev.jxbrowser1;

import java.net.URL;

/**
 * Handles content of a type the browser does not show itself.
 */
public interface ContentHandler {
    boolean canHandleContent(String contentType);

    void handleContent(URL url);
}
