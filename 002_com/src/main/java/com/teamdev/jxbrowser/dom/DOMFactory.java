package com.teamdev.jxbrowser.dom;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

/**
 * Wraps the DOM objects of an engine for the browser's callers.
 */
public interface DOMFactory {
    Document createDocument(Document document);

    Node createNode(Node node);

    Element createElement(Element element);

    Text createText(Text text);
}
