package com.teamdev.jxbrowser1;

/**
 * Passes content the browser cannot show to a content handler.
 */
public interface UnknownContentHandlingService {
    ContentHandler getHandler();

    void setHandler(ContentHandler handler);
}
