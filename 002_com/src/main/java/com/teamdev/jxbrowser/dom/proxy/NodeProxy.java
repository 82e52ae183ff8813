/*
 * Wraps an engine Node and forwards each Node call to it. Calls that return a node of the tree
 * (parent, children, siblings, and the results of inserts, removals and clones) hand that node to
 * the factory's createNode. The owner document goes to createDocument, and child lists are wrapped
 * in NodeListProxy. Names, types, text, namespaces and user data are returned as the peer gives
 * them. Node arguments are unwrapped first, and subclasses reach the peer and factory through
 * getPeer and getDomFactory.
 */
package com.teamdev.jxbrowser.dom.proxy;

import com.teamdev.jxbrowser.dom.DOMFactory;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A DOM node of an engine document, seen through the browser's DOM factory: nodes, elements,
 * texts and documents it returns are wrapped by the factory; proxies passed in are unwrapped.
 */
public class NodeProxy implements Node {
    /**
     * The wrapped node and the factory are final, so a proxy stays bound to one node and one
     * factory for its whole life.
     */
    private final Node node;
    private final DOMFactory factory;

    public NodeProxy(Node node, DOMFactory factory) {
        this.node = node;
        this.factory = factory;
    }

    public Node getPeer() {
        return node;
    }

    public DOMFactory getDomFactory() {
        return factory;
    }

    /**
     * Strips one proxy layer: for any NodeProxy it returns the peer, and for anything else, null
     * included, it returns the argument as it is. The unchecked cast to T holds when a proxy's
     * peer has the proxy's own DOM type; for example, an HTMLDocumentProxy yields the HTMLDocument
     * it was built with.
     */
    @SuppressWarnings("unchecked")
    protected static <T extends Node> T unwrap(T n) {
        return n instanceof NodeProxy ? (T) ((NodeProxy) n).getPeer() : n;
    }

    /**
     * Per the DOM interface the peer returns the appended child, which comes back as a proxy
     * through createNode.
     */
    public org.w3c.dom.Node appendChild(org.w3c.dom.Node p0) throws org.w3c.dom.DOMException {
        return getDomFactory().createNode(node.appendChild(unwrap(p0)));
    }

    public org.w3c.dom.Node cloneNode(boolean p0) {
        return getDomFactory().createNode(node.cloneNode(p0));
    }

    /**
     * Unwrapping lets a proxy be compared with the engine node it wraps, and with other proxies by
     * their peers.
     */
    public short compareDocumentPosition(org.w3c.dom.Node p0) throws org.w3c.dom.DOMException {
        return node.compareDocumentPosition(unwrap(p0));
    }

    public org.w3c.dom.NamedNodeMap getAttributes() {
        return node.getAttributes();
    }

    public java.lang.String getBaseURI() {
        return node.getBaseURI();
    }

    public org.w3c.dom.NodeList getChildNodes() {
        return new NodeListProxy(node.getChildNodes(), getDomFactory());
    }

    public java.lang.Object getFeature(java.lang.String p0, java.lang.String p1) {
        return node.getFeature(p0, p1);
    }

    public org.w3c.dom.Node getFirstChild() {
        return getDomFactory().createNode(node.getFirstChild());
    }

    public org.w3c.dom.Node getLastChild() {
        return getDomFactory().createNode(node.getLastChild());
    }

    public java.lang.String getLocalName() {
        return node.getLocalName();
    }

    public java.lang.String getNamespaceURI() {
        return node.getNamespaceURI();
    }

    public org.w3c.dom.Node getNextSibling() {
        return getDomFactory().createNode(node.getNextSibling());
    }

    public java.lang.String getNodeName() {
        return node.getNodeName();
    }

    public short getNodeType() {
        return node.getNodeType();
    }

    public java.lang.String getNodeValue() throws org.w3c.dom.DOMException {
        return node.getNodeValue();
    }

    /**
     * The owner document goes to the factory's createDocument rather than createNode, so callers
     * get a Document.
     */
    public org.w3c.dom.Document getOwnerDocument() {
        return getDomFactory().createDocument(node.getOwnerDocument());
    }

    public org.w3c.dom.Node getParentNode() {
        return getDomFactory().createNode(node.getParentNode());
    }

    public java.lang.String getPrefix() {
        return node.getPrefix();
    }

    public org.w3c.dom.Node getPreviousSibling() {
        return getDomFactory().createNode(node.getPreviousSibling());
    }

    public java.lang.String getTextContent() throws org.w3c.dom.DOMException {
        return node.getTextContent();
    }

    public java.lang.Object getUserData(java.lang.String p0) {
        return node.getUserData(p0);
    }

    public boolean hasAttributes() {
        return node.hasAttributes();
    }

    public boolean hasChildNodes() {
        return node.hasChildNodes();
    }

    /**
     * Both arguments are unwrapped; a null reference child passes through unwrap as null, which
     * the DOM defines as appending at the end.
     */
    public org.w3c.dom.Node insertBefore(org.w3c.dom.Node p0, org.w3c.dom.Node p1) throws org.w3c.dom.DOMException {
        return getDomFactory().createNode(node.insertBefore(unwrap(p0), unwrap(p1)));
    }

    public boolean isDefaultNamespace(java.lang.String p0) {
        return node.isDefaultNamespace(p0);
    }

    public boolean isEqualNode(org.w3c.dom.Node p0) {
        return node.isEqualNode(unwrap(p0));
    }

    /**
     * Identity is checked between peers, so two different proxies around the same engine node give
     * true here.
     */
    public boolean isSameNode(org.w3c.dom.Node p0) {
        return node.isSameNode(unwrap(p0));
    }

    public boolean isSupported(java.lang.String p0, java.lang.String p1) {
        return node.isSupported(p0, p1);
    }

    public java.lang.String lookupNamespaceURI(java.lang.String p0) {
        return node.lookupNamespaceURI(p0);
    }

    public java.lang.String lookupPrefix(java.lang.String p0) {
        return node.lookupPrefix(p0);
    }

    public void normalize() {
        node.normalize();
    }

    public org.w3c.dom.Node removeChild(org.w3c.dom.Node p0) throws org.w3c.dom.DOMException {
        return getDomFactory().createNode(node.removeChild(unwrap(p0)));
    }

    /**
     * p0 is the new child and p1 the one replaced; per the DOM the replaced child is returned, and
     * it is wrapped by createNode.
     */
    public org.w3c.dom.Node replaceChild(org.w3c.dom.Node p0, org.w3c.dom.Node p1) throws org.w3c.dom.DOMException {
        return getDomFactory().createNode(node.replaceChild(unwrap(p0), unwrap(p1)));
    }

    public void setNodeValue(java.lang.String p0) throws org.w3c.dom.DOMException {
        node.setNodeValue(p0);
    }

    public void setPrefix(java.lang.String p0) throws org.w3c.dom.DOMException {
        node.setPrefix(p0);
    }

    public void setTextContent(java.lang.String p0) throws org.w3c.dom.DOMException {
        node.setTextContent(p0);
    }

    /**
     * User data is stored on the peer, not on this proxy, so it is seen by every proxy that wraps
     * the same node.
     */
    public java.lang.Object setUserData(java.lang.String p0, java.lang.Object p1, org.w3c.dom.UserDataHandler p2) {
        return node.setUserData(p0, p1, p2);
    }

}
