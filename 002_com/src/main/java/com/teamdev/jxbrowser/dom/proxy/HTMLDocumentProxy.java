/*
 * Forwards every HTMLDocument call to the engine document held as the peer, casting getPeer() on
 * each call. Results that are elements, nodes or text go back through the DOM factory, and node
 * lists are wrapped in NodeListProxy with the same factory. The remaining values (attributes,
 * collections, strings, flags, comments, fragments) are returned as the peer gives them. Node
 * arguments pass through unwrap first, so a proxy passed in reaches the peer as the node it wraps.
 * The class keeps no state of its own beyond what NodeProxy holds.
 */
package com.teamdev.jxbrowser.dom.proxy;

import com.teamdev.jxbrowser.dom.DOMFactory;

import org.w3c.dom.html.HTMLDocument;

/**
 * An HTML document of an engine, seen through the browser's DOM factory.
 */
public class HTMLDocumentProxy extends NodeProxy implements HTMLDocument {
    /**
     * The parameter type is what makes the HTMLDocument casts in each method hold; NodeProxy
     * stores the peer once in a final field and never replaces it.
     */
    public HTMLDocumentProxy(HTMLDocument document, DOMFactory factory) {
        super(document, factory);
    }

    /**
     * The argument is unwrapped so the peer adopts its own node, and the adopted node is wrapped
     * again by the factory's createNode; a raw engine node passed in is used as it is.
     */
    public org.w3c.dom.Node adoptNode(org.w3c.dom.Node p0) throws org.w3c.dom.DOMException {
        return getDomFactory().createNode(((org.w3c.dom.html.HTMLDocument) getPeer()).adoptNode(unwrap(p0)));
    }

    public void close() {
        ((org.w3c.dom.html.HTMLDocument) getPeer()).close();
    }

    /**
     * Attributes are returned as the peer creates them, not through the factory, so callers
     * receive the engine's Attr rather than a proxy.
     */
    public org.w3c.dom.Attr createAttribute(java.lang.String p0) throws org.w3c.dom.DOMException {
        return ((org.w3c.dom.html.HTMLDocument) getPeer()).createAttribute(p0);
    }

    public org.w3c.dom.Attr createAttributeNS(java.lang.String p0, java.lang.String p1) throws org.w3c.dom.DOMException {
        return ((org.w3c.dom.html.HTMLDocument) getPeer()).createAttributeNS(p0, p1);
    }

    public org.w3c.dom.CDATASection createCDATASection(java.lang.String p0) throws org.w3c.dom.DOMException {
        return ((org.w3c.dom.html.HTMLDocument) getPeer()).createCDATASection(p0);
    }

    public org.w3c.dom.Comment createComment(java.lang.String p0) {
        return ((org.w3c.dom.html.HTMLDocument) getPeer()).createComment(p0);
    }

    public org.w3c.dom.DocumentFragment createDocumentFragment() {
        return ((org.w3c.dom.html.HTMLDocument) getPeer()).createDocumentFragment();
    }

    /**
     * The new element is passed to the factory's createElement, so callers get the browser's
     * element type; createElementNS below does the same with a namespace URI and a qualified name.
     */
    public org.w3c.dom.Element createElement(java.lang.String p0) throws org.w3c.dom.DOMException {
        return getDomFactory().createElement(((org.w3c.dom.html.HTMLDocument) getPeer()).createElement(p0));
    }

    public org.w3c.dom.Element createElementNS(java.lang.String p0, java.lang.String p1) throws org.w3c.dom.DOMException {
        return getDomFactory().createElement(((org.w3c.dom.html.HTMLDocument) getPeer()).createElementNS(p0, p1));
    }

    public org.w3c.dom.EntityReference createEntityReference(java.lang.String p0) throws org.w3c.dom.DOMException {
        return ((org.w3c.dom.html.HTMLDocument) getPeer()).createEntityReference(p0);
    }

    public org.w3c.dom.ProcessingInstruction createProcessingInstruction(java.lang.String p0, java.lang.String p1) throws org.w3c.dom.DOMException {
        return ((org.w3c.dom.html.HTMLDocument) getPeer()).createProcessingInstruction(p0, p1);
    }

    /**
     * Text nodes go through the factory's createText rather than createNode.
     */
    public org.w3c.dom.Text createTextNode(java.lang.String p0) {
        return getDomFactory().createText(((org.w3c.dom.html.HTMLDocument) getPeer()).createTextNode(p0));
    }

    /**
     * This and the other HTMLCollection getters hand back the peer's collection directly, so its
     * items are engine elements, not proxies.
     */
    public org.w3c.dom.html.HTMLCollection getAnchors() {
        return ((org.w3c.dom.html.HTMLDocument) getPeer()).getAnchors();
    }

    public org.w3c.dom.html.HTMLCollection getApplets() {
        return ((org.w3c.dom.html.HTMLDocument) getPeer()).getApplets();
    }

    /**
     * The body element comes straight from the peer, without the factory.
     */
    public org.w3c.dom.html.HTMLElement getBody() {
        return ((org.w3c.dom.html.HTMLDocument) getPeer()).getBody();
    }

    public java.lang.String getCookie() {
        return ((org.w3c.dom.html.HTMLDocument) getPeer()).getCookie();
    }

    public org.w3c.dom.DocumentType getDoctype() {
        return ((org.w3c.dom.html.HTMLDocument) getPeer()).getDoctype();
    }

    /**
     * The root element is wrapped through createElement, as getElementById is below.
     */
    public org.w3c.dom.Element getDocumentElement() {
        return getDomFactory().createElement(((org.w3c.dom.html.HTMLDocument) getPeer()).getDocumentElement());
    }

    public java.lang.String getDocumentURI() {
        return ((org.w3c.dom.html.HTMLDocument) getPeer()).getDocumentURI();
    }

    public org.w3c.dom.DOMConfiguration getDomConfig() {
        return ((org.w3c.dom.html.HTMLDocument) getPeer()).getDomConfig();
    }

    public java.lang.String getDomain() {
        return ((org.w3c.dom.html.HTMLDocument) getPeer()).getDomain();
    }

    /**
     * The peer's lookup result is passed to createElement whether or not an element with that id
     * was found.
     */
    public org.w3c.dom.Element getElementById(java.lang.String p0) {
        return getDomFactory().createElement(((org.w3c.dom.html.HTMLDocument) getPeer()).getElementById(p0));
    }

    /**
     * The list from the peer is wrapped in a NodeListProxy that is given this document's factory;
     * the two tag-name lookups below do the same.
     */
    public org.w3c.dom.NodeList getElementsByName(java.lang.String p0) {
        return new NodeListProxy(((org.w3c.dom.html.HTMLDocument) getPeer()).getElementsByName(p0), getDomFactory());
    }

    public org.w3c.dom.NodeList getElementsByTagName(java.lang.String p0) {
        return new NodeListProxy(((org.w3c.dom.html.HTMLDocument) getPeer()).getElementsByTagName(p0), getDomFactory());
    }

    public org.w3c.dom.NodeList getElementsByTagNameNS(java.lang.String p0, java.lang.String p1) {
        return new NodeListProxy(((org.w3c.dom.html.HTMLDocument) getPeer()).getElementsByTagNameNS(p0, p1), getDomFactory());
    }

    public org.w3c.dom.html.HTMLCollection getForms() {
        return ((org.w3c.dom.html.HTMLDocument) getPeer()).getForms();
    }

    public org.w3c.dom.html.HTMLCollection getImages() {
        return ((org.w3c.dom.html.HTMLDocument) getPeer()).getImages();
    }

    public org.w3c.dom.DOMImplementation getImplementation() {
        return ((org.w3c.dom.html.HTMLDocument) getPeer()).getImplementation();
    }

    public java.lang.String getInputEncoding() {
        return ((org.w3c.dom.html.HTMLDocument) getPeer()).getInputEncoding();
    }

    public org.w3c.dom.html.HTMLCollection getLinks() {
        return ((org.w3c.dom.html.HTMLDocument) getPeer()).getLinks();
    }

    public java.lang.String getReferrer() {
        return ((org.w3c.dom.html.HTMLDocument) getPeer()).getReferrer();
    }

    public boolean getStrictErrorChecking() {
        return ((org.w3c.dom.html.HTMLDocument) getPeer()).getStrictErrorChecking();
    }

    public java.lang.String getTitle() {
        return ((org.w3c.dom.html.HTMLDocument) getPeer()).getTitle();
    }

    public java.lang.String getURL() {
        return ((org.w3c.dom.html.HTMLDocument) getPeer()).getURL();
    }

    public java.lang.String getXmlEncoding() {
        return ((org.w3c.dom.html.HTMLDocument) getPeer()).getXmlEncoding();
    }

    public boolean getXmlStandalone() {
        return ((org.w3c.dom.html.HTMLDocument) getPeer()).getXmlStandalone();
    }

    public java.lang.String getXmlVersion() {
        return ((org.w3c.dom.html.HTMLDocument) getPeer()).getXmlVersion();
    }

    /**
     * The source node is unwrapped before import and the deep flag p1 is passed unchanged; the
     * imported copy comes back through createNode.
     */
    public org.w3c.dom.Node importNode(org.w3c.dom.Node p0, boolean p1) throws org.w3c.dom.DOMException {
        return getDomFactory().createNode(((org.w3c.dom.html.HTMLDocument) getPeer()).importNode(unwrap(p0), p1));
    }

    public void normalizeDocument() {
        ((org.w3c.dom.html.HTMLDocument) getPeer()).normalizeDocument();
    }

    public void open() {
        ((org.w3c.dom.html.HTMLDocument) getPeer()).open();
    }

    /**
     * p0 is unwrapped, while p1 and p2 are the new namespace URI and qualified name as in the DOM
     * interface; the renamed node is wrapped by createNode.
     */
    public org.w3c.dom.Node renameNode(org.w3c.dom.Node p0, java.lang.String p1, java.lang.String p2) throws org.w3c.dom.DOMException {
        return getDomFactory().createNode(((org.w3c.dom.html.HTMLDocument) getPeer()).renameNode(unwrap(p0), p1, p2));
    }

    /**
     * Because unwrap keeps the argument's static type, the unwrapped peer is still typed
     * HTMLElement, which holds when the argument is an HTMLElementProxy built around an
     * HTMLElement.
     */
    public void setBody(org.w3c.dom.html.HTMLElement p0) {
        ((org.w3c.dom.html.HTMLDocument) getPeer()).setBody(unwrap(p0));
    }

    /**
     * The cookie string is written to the peer as given, and getCookie reads it back the same way.
     */
    public void setCookie(java.lang.String p0) {
        ((org.w3c.dom.html.HTMLDocument) getPeer()).setCookie(p0);
    }

    public void setDocumentURI(java.lang.String p0) {
        ((org.w3c.dom.html.HTMLDocument) getPeer()).setDocumentURI(p0);
    }

    public void setStrictErrorChecking(boolean p0) {
        ((org.w3c.dom.html.HTMLDocument) getPeer()).setStrictErrorChecking(p0);
    }

    public void setTitle(java.lang.String p0) {
        ((org.w3c.dom.html.HTMLDocument) getPeer()).setTitle(p0);
    }

    public void setXmlStandalone(boolean p0) throws org.w3c.dom.DOMException {
        ((org.w3c.dom.html.HTMLDocument) getPeer()).setXmlStandalone(p0);
    }

    public void setXmlVersion(java.lang.String p0) throws org.w3c.dom.DOMException {
        ((org.w3c.dom.html.HTMLDocument) getPeer()).setXmlVersion(p0);
    }

    /**
     * write and writeln pass the markup string to the peer unchanged; open and close above are
     * likewise forwarded with no state kept here.
     */
    public void write(java.lang.String p0) {
        ((org.w3c.dom.html.HTMLDocument) getPeer()).write(p0);
    }

    public void writeln(java.lang.String p0) {
        ((org.w3c.dom.html.HTMLDocument) getPeer()).writeln(p0);
    }

}
