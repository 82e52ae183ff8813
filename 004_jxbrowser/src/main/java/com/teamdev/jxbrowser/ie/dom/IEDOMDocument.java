/*
 * Exposes an HTML document through the DOMDocument interface: plain DOM calls go through the proxy
 * superclass, while scroll positions, scroll sizes and hit testing are handed to DOMUtils on the
 * same wrapped document. Looking up the active element or the head is not supported.
 */
package com.teamdev.jxbrowser.ie.dom;

import com.jniwrapper.win32.ie.dom.DOMUtils;
import com.teamdev.jxbrowser.dom.DOMDocument;
import com.teamdev.jxbrowser.dom.DOMFactory;
import com.teamdev.jxbrowser.dom.proxy.HTMLDocumentProxy;

import java.awt.Point;

import org.w3c.dom.Element;
import org.w3c.dom.html.HTMLDocument;

public class IEDOMDocument extends HTMLDocumentProxy implements DOMDocument {
    private final HTMLDocument document;

    public IEDOMDocument(HTMLDocument document, DOMFactory factory) {
        super(document, factory);
        this.document = document;
    }

    public int getVerticalScrollPosition() {
        return DOMUtils.getVerticalScrollPosition(document);
    }

    public int getHorizontalScrollPosition() {
        return DOMUtils.getHorizontalScrollPosition(document);
    }

    public void scrollVertical(int y) {
        DOMUtils.scrollVertical(y, document);
    }

    public void scrollHorizontal(int x) {
        DOMUtils.scrollHorizontal(x, document);
    }

    public int getScrollHeight() {
        return DOMUtils.getScrollHeight(document);
    }

    public int getScrollWidth() {
        return DOMUtils.getScrollWidth(document);
    }

    public Element getElementFromPoint(int x, int y) {
        // The coordinates are packed into a Point because that is what DOMUtils takes.
        return DOMUtils.getElementFromPoint(document, new Point(x, y));
    }

    public Element getActiveElement() {
        // This and getHead throw UnsupportedOperationException on every call, so callers cannot
        // rely on them here.
        throw new UnsupportedOperationException();
    }

    public Element getHead() {
        throw new UnsupportedOperationException();
    }
}
