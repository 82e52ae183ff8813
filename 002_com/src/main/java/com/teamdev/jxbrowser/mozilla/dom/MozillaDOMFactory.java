/*
 * Supplies the two creation hooks of AbstractDOMFactory: an engine document becomes a
 * MozillaDOMDocument and an engine element a MozillaDOMElement. Each is built with this factory,
 * so nodes reached from them can come back through it, and each call builds a new wrapper.
 */
package com.teamdev.jxbrowser.mozilla.dom;

import com.teamdev.jxbrowser.dom.AbstractDOMFactory;
import com.teamdev.jxbrowser.dom.DOMDocument;
import com.teamdev.jxbrowser.dom.DOMElement;
import com.teamdev.jxbrowser.mozilla.MozillaBrowser;

import org.w3c.dom.html.HTMLDocument;
import org.w3c.dom.html.HTMLElement;

/**
 * Wraps the DOM of the Mozilla engine in the Mozilla document and element classes.
 */
public class MozillaDOMFactory extends AbstractDOMFactory<MozillaBrowser> {
    public MozillaDOMFactory() {
    }

    protected DOMDocument createDOMDocument(HTMLDocument document) {
        return new MozillaDOMDocument(document, this);
    }

    protected DOMElement createDOMElement(HTMLElement element) {
        return new MozillaDOMElement(element, this);
    }
}
