/*
 * Adapts an HTML element to DOMElement: attribute and node calls go through the proxy superclass,
 * id, title, language, direction and class name go straight to the wrapped element, and location,
 * size and click go through DOMUtils. Text, HTML, focus and the width and height strings are not
 * supported and throw UnsupportedOperationException.
 */
package com.teamdev.jxbrowser.ie.dom;

import com.jniwrapper.win32.ie.dom.DOMUtils;
import com.teamdev.jxbrowser.dom.DOMElement;
import com.teamdev.jxbrowser.dom.DOMFactory;
import com.teamdev.jxbrowser.dom.proxy.ElementProxy;

import java.awt.Dimension;
import java.awt.Point;

import org.w3c.dom.Attr;
import org.w3c.dom.html.HTMLElement;

public class IEDOMElement extends ElementProxy implements DOMElement {
    /**
     * The same element given to the superclass, kept typed as HTMLElement for the HTML-specific
     * getters and setters.
     */
    private HTMLElement element;

    public IEDOMElement(HTMLElement element, DOMFactory factory) {
        super(element, factory);
        this.element = element;
    }

    public String getId() {
        return element.getId();
    }

    public void setId(String id) {
        element.setId(id);
    }

    public String getTitle() {
        return element.getTitle();
    }

    public void setTitle(String s) {
        element.setTitle(s);
    }

    public String getLang() {
        return element.getLang();
    }

    public void setLang(String s) {
        element.setLang(s);
    }

    public String getDir() {
        return element.getDir();
    }

    public void setDir(String s) {
        element.setDir(s);
    }

    public String getClassName() {
        return element.getClassName();
    }

    public void setClassName(String s) {
        element.setClassName(s);
    }

    public String getText() {
        throw new UnsupportedOperationException();
    }

    public void setText(String text) {
        throw new UnsupportedOperationException();
    }

    public String getHTML() {
        throw new UnsupportedOperationException();
    }

    public void setHTML(String html) {
        throw new UnsupportedOperationException();
    }

    public Point getLocation() {
        return DOMUtils.getLocation(element);
    }

    public Point getAbsoluteLocation() {
        return DOMUtils.getAbsoluteLocation(element);
    }

    public Dimension getDimension() {
        // The size is measured by DOMUtils on the wrapped element and returned as a Dimension.
        return DOMUtils.getElementSize(element);
    }

    public void click() {
        DOMUtils.click(element);
    }

    public void focus() {
        throw new UnsupportedOperationException();
    }

    public String getWidthString() {
        throw new UnsupportedOperationException();
    }

    public String getHeightString() {
        throw new UnsupportedOperationException();
    }

    public String getAttribute(String name) {
        // getAttributeNode comes from the proxy superclass. The result is never null: a missing
        // attribute and an attribute with a null value both give the empty string, so callers
        // cannot tell absent from empty. Example: an element with no "title" attribute returns the
        // empty string.
        Attr attr = getAttributeNode(name);
        if(attr != null) {
            String value = attr.getValue();
            return value == null? "" : value;
        }
        return "";
    }
}
