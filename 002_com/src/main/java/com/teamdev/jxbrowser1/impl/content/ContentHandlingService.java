/*
 * Holds one process-wide ContentHandler in a lazily created singleton: getInstance builds the
 * instance on first use with double-checked locking, and the handler getter and setter are
 * synchronized on that instance, so a handler set on one thread is seen by getHandler on another.
 */
package com.teamdev.jxbrowser1.impl.content;

import com.teamdev.jxbrowser1.ContentHandler;
import com.teamdev.jxbrowser1.UnknownContentHandlingService;

public class ContentHandlingService implements UnknownContentHandlingService {

    private static ContentHandlingService instance;

    private ContentHandler handler;

    public static ContentHandlingService getInstance() {
        if(null == instance) {
            synchronized (ContentHandlingService.class) {
                if(null == instance) {
                    instance = new ContentHandlingService();
                }
            }
        }

        return instance;
    }

    public synchronized ContentHandler getHandler() {
        return handler;
    }

    public synchronized void setHandler(ContentHandler handler) {
        this.handler = handler;
    }
}
