package com.teamdev.jxbrowser.dom;

import org.w3c.dom.Element;

/**
 * An HTML document with the layout queries of its engine.
 */
public interface DOMDocument {
    Element getElementFromPoint(int x, int y);

    Element getHead();

    int getHorizontalScrollPosition();

    int getVerticalScrollPosition();

    int getScrollHeight();

    int getScrollWidth();

    void scrollHorizontal(int x);

    void scrollVertical(int y);
}
