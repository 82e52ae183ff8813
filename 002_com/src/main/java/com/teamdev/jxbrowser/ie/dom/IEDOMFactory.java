package com.teamdev.jxbrowser.ie.dom;

import com.teamdev.jxbrowser.dom.AbstractDOMFactory;
import com.teamdev.jxbrowser.dom.DOMDocument;
import com.teamdev.jxbrowser.dom.DOMElement;
import com.teamdev.jxbrowser.ie.IEBrowser;

import org.w3c.dom.html.HTMLDocument;
import org.w3c.dom.html.HTMLElement;

/**
 * Wraps the DOM of the IE control in the IE document and element classes.
 */
public class IEDOMFactory extends AbstractDOMFactory<IEBrowser> {
    public IEDOMFactory() {
    }

    protected DOMDocument createDOMDocument(HTMLDocument document) {
        return new IEDOMDocument(document, this);
    }

    protected DOMElement createDOMElement(HTMLElement element) {
        return new IEDOMElement(element, this);
    }
}
