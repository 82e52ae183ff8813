/*
 * Adds the HTMLElement accessors for id, class name, title, language and text direction on top of
 * ElementProxy. Each getter reads and each setter writes the peer's string directly, with no
 * wrapping and no state kept here.
 */
package com.teamdev.jxbrowser.dom.proxy;

import com.teamdev.jxbrowser.dom.DOMFactory;

import org.w3c.dom.html.HTMLElement;

/**
 * An HTML element of an engine document, seen through the browser's DOM factory.
 */
public class HTMLElementProxy extends ElementProxy implements HTMLElement {
    /**
     * The casts to HTMLElement in each accessor rely on the peer being the element given here.
     */
    public HTMLElementProxy(HTMLElement element, DOMFactory factory) {
        super(element, factory);
    }

    public java.lang.String getClassName() {
        return ((org.w3c.dom.html.HTMLElement) getPeer()).getClassName();
    }

    public java.lang.String getDir() {
        return ((org.w3c.dom.html.HTMLElement) getPeer()).getDir();
    }

    public java.lang.String getId() {
        return ((org.w3c.dom.html.HTMLElement) getPeer()).getId();
    }

    public java.lang.String getLang() {
        return ((org.w3c.dom.html.HTMLElement) getPeer()).getLang();
    }

    public java.lang.String getTitle() {
        return ((org.w3c.dom.html.HTMLElement) getPeer()).getTitle();
    }

    /**
     * Setters forward null or any string as given; no check is made here.
     */
    public void setClassName(java.lang.String p0) {
        ((org.w3c.dom.html.HTMLElement) getPeer()).setClassName(p0);
    }

    public void setDir(java.lang.String p0) {
        ((org.w3c.dom.html.HTMLElement) getPeer()).setDir(p0);
    }

    public void setId(java.lang.String p0) {
        ((org.w3c.dom.html.HTMLElement) getPeer()).setId(p0);
    }

    public void setLang(java.lang.String p0) {
        ((org.w3c.dom.html.HTMLElement) getPeer()).setLang(p0);
    }

    public void setTitle(java.lang.String p0) {
        ((org.w3c.dom.html.HTMLElement) getPeer()).setTitle(p0);
    }

}
