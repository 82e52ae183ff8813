/*
 * Wraps a DOM NodeList so that each node it hands out passes through a DOMFactory first, while the
 * length comes straight from the wrapped list.
 */
package com.teamdev.jxbrowser.dom.proxy;

import com.teamdev.jxbrowser.dom.DOMFactory;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class NodeListProxy implements NodeList {

    private final NodeList nodeList;
    private final DOMFactory factory;

    public NodeListProxy(NodeList nodeList, DOMFactory factory) {
        this.nodeList = nodeList;
        this.factory = factory;
    }

    @Override
    public Node item(int index) {
        Node node = nodeList.item(index);
        // Callers get the factory's result for the raw node, not the underlying node itself.
        return factory.createNode(node);
    }

    @Override
    public int getLength() {
        return nodeList.getLength();
    }
}
