/*
 * Implements Element by forwarding each call to the peer held by NodeProxy, cast to Element. Plain
 * values such as strings and booleans pass straight through. Node lists that come back are wrapped
 * in NodeListProxy with the same factory. Attr arguments go through unwrap before they reach the
 * peer, while Attr results and schema type info are returned as the peer gives them.
 */
package com.teamdev.jxbrowser.dom.proxy;

import com.teamdev.jxbrowser.dom.DOMFactory;

import org.w3c.dom.Element;

/**
 * An element of an engine document, seen through the browser's DOM factory.
 */
public class ElementProxy extends NodeProxy implements Element {
    /**
     * NodeProxy keeps the factory, and this element hands it on to each NodeListProxy it creates.
     */
    public ElementProxy(Element element, DOMFactory factory) {
        super(element, factory);
    }

    public java.lang.String getAttribute(java.lang.String p0) {
        // Each cast relies on the peer being the Element given to the constructor.
        return ((org.w3c.dom.Element) getPeer()).getAttribute(p0);
    }

    public java.lang.String getAttributeNS(java.lang.String p0, java.lang.String p1) throws org.w3c.dom.DOMException {
        return ((org.w3c.dom.Element) getPeer()).getAttributeNS(p0, p1);
    }

    public org.w3c.dom.Attr getAttributeNode(java.lang.String p0) {
        return ((org.w3c.dom.Element) getPeer()).getAttributeNode(p0);
    }

    public org.w3c.dom.Attr getAttributeNodeNS(java.lang.String p0, java.lang.String p1) throws org.w3c.dom.DOMException {
        return ((org.w3c.dom.Element) getPeer()).getAttributeNodeNS(p0, p1);
    }

    public org.w3c.dom.NodeList getElementsByTagName(java.lang.String p0) {
        // The list is wrapped with this element's factory rather than returned raw from the peer.
        return new NodeListProxy(((org.w3c.dom.Element) getPeer()).getElementsByTagName(p0), getDomFactory());
    }

    public org.w3c.dom.NodeList getElementsByTagNameNS(java.lang.String p0, java.lang.String p1) throws org.w3c.dom.DOMException {
        return new NodeListProxy(((org.w3c.dom.Element) getPeer()).getElementsByTagNameNS(p0, p1), getDomFactory());
    }

    public org.w3c.dom.TypeInfo getSchemaTypeInfo() {
        return ((org.w3c.dom.Element) getPeer()).getSchemaTypeInfo();
    }

    public java.lang.String getTagName() {
        return ((org.w3c.dom.Element) getPeer()).getTagName();
    }

    public boolean hasAttribute(java.lang.String p0) {
        return ((org.w3c.dom.Element) getPeer()).hasAttribute(p0);
    }

    public boolean hasAttributeNS(java.lang.String p0, java.lang.String p1) throws org.w3c.dom.DOMException {
        return ((org.w3c.dom.Element) getPeer()).hasAttributeNS(p0, p1);
    }

    /**
     * Changes are applied directly to the peer, with no copy kept in between.
     */
    public void removeAttribute(java.lang.String p0) throws org.w3c.dom.DOMException {
        ((org.w3c.dom.Element) getPeer()).removeAttribute(p0);
    }

    public void removeAttributeNS(java.lang.String p0, java.lang.String p1) throws org.w3c.dom.DOMException {
        ((org.w3c.dom.Element) getPeer()).removeAttributeNS(p0, p1);
    }

    public org.w3c.dom.Attr removeAttributeNode(org.w3c.dom.Attr p0) throws org.w3c.dom.DOMException {
        // The argument may be a proxy from this layer; unwrap gives the peer its own node object,
        // since a DOM implementation may reject a node it did not create. The removed attribute
        // comes back unwrapped.
        return ((org.w3c.dom.Element) getPeer()).removeAttributeNode(unwrap(p0));
    }

    public void setAttribute(java.lang.String p0, java.lang.String p1) throws org.w3c.dom.DOMException {
        ((org.w3c.dom.Element) getPeer()).setAttribute(p0, p1);
    }

    public void setAttributeNS(java.lang.String p0, java.lang.String p1, java.lang.String p2) throws org.w3c.dom.DOMException {
        ((org.w3c.dom.Element) getPeer()).setAttributeNS(p0, p1, p2);
    }

    public org.w3c.dom.Attr setAttributeNode(org.w3c.dom.Attr p0) throws org.w3c.dom.DOMException {
        // The attribute added is unwrapped in the same way; the attribute it replaces, if any, is
        // returned as the peer gives it.
        return ((org.w3c.dom.Element) getPeer()).setAttributeNode(unwrap(p0));
    }

    public org.w3c.dom.Attr setAttributeNodeNS(org.w3c.dom.Attr p0) throws org.w3c.dom.DOMException {
        return ((org.w3c.dom.Element) getPeer()).setAttributeNodeNS(unwrap(p0));
    }

    public void setIdAttribute(java.lang.String p0, boolean p1) throws org.w3c.dom.DOMException {
        ((org.w3c.dom.Element) getPeer()).setIdAttribute(p0, p1);
    }

    public void setIdAttributeNS(java.lang.String p0, java.lang.String p1, boolean p2) throws org.w3c.dom.DOMException {
        ((org.w3c.dom.Element) getPeer()).setIdAttributeNS(p0, p1, p2);
    }

    /**
     * The peer also needs its own Attr here, so the argument is unwrapped as in the other Attr
     * methods.
     */
    public void setIdAttributeNode(org.w3c.dom.Attr p0, boolean p1) throws org.w3c.dom.DOMException {
        ((org.w3c.dom.Element) getPeer()).setIdAttributeNode(unwrap(p0), p1);
    }

}
