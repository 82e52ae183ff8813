package com.teamdev.jxbrowser.dom;

import java.awt.Point;

/**
 * An HTML element with the layout and input operations of its engine.
 */
public interface DOMElement {
    void click();

    void focus();

    Point getAbsoluteLocation();

    Point getLocation();

    String getText();

    void setText(String text);

    String getHTML();

    void setHTML(String html);
}
