/*
 * createNode sends documents, elements and texts to the matching method and returns any other kind
 * of node unwrapped. The NodeProxy checks stop a node from being wrapped twice, which matters
 * because the generic proxies are given this factory and can pass nodes back through it.
 * Subclasses supply only the two HTML wrappers, and the browser given when the factory is built
 * may be null.
 */
package com.teamdev.jxbrowser.dom;

import com.teamdev.jxbrowser.Browser;
import com.teamdev.jxbrowser.dom.proxy.ElementProxy;
import com.teamdev.jxbrowser.dom.proxy.NodeProxy;
import com.teamdev.jxbrowser.dom.proxy.TextProxy;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;
import org.w3c.dom.html.HTMLDocument;
import org.w3c.dom.html.HTMLElement;

/**
 * Wraps engine nodes by kind: HTML documents and elements get the engine's own proxies, other
 * elements and texts the generic ones. Proxies and null pass through unchanged.
 */
public abstract class AbstractDOMFactory<B extends Browser> implements DOMFactory {
    private final B browser;

    protected AbstractDOMFactory() {
        this(null);
    }

    protected AbstractDOMFactory(B browser) {
        this.browser = browser;
    }

    public B getBrowser() {
        return browser;
    }

    protected abstract DOMDocument createDOMDocument(HTMLDocument document);

    protected abstract DOMElement createDOMElement(HTMLElement element);

    public Document createDocument(Document document) {
        // A null document fails the instanceof test and comes back unchanged, and so does a
        // document that is not HTML.
        if (document instanceof HTMLDocument && !(document instanceof NodeProxy)) {
            // The engine's wrapper is cast back to Document, so createDOMDocument must return an
            // object that is also a Document, or this throws ClassCastException; the same holds
            // for createDOMElement and Element below.
            return (Document) createDOMDocument((HTMLDocument) document);
        }
        return document;
    }

    public Element createElement(Element element) {
        if (element == null || element instanceof NodeProxy) {
            return element;
        }
        if (element instanceof HTMLElement) {
            return (Element) createDOMElement((HTMLElement) element);
        }
        return new ElementProxy(element, this);
    }

    public Text createText(Text text) {
        if (text == null || text instanceof NodeProxy) {
            return text;
        }
        return new TextProxy(text, this);
    }

    public Node createNode(Node node) {
        // Node kinds are tested in this order, so an object that is both an Element and a Text is
        // handled as an element.
        if (node instanceof Document) {
            return createDocument((Document) node);
        }
        if (node instanceof Element) {
            return createElement((Element) node);
        }
        if (node instanceof Text) {
            return createText((Text) node);
        }
        return node;
    }
}
