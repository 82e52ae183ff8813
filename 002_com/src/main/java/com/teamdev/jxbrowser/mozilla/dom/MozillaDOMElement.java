/*
 * Wraps an HTML element and reads or writes its text, inner HTML and offset location through the
 * engine element's native interfaces. Width and height come from the element's attributes.
 * Absolute location, size, click and focus throw UnsupportedOperationException. Every native
 * access goes through getMozElement, which unwraps the peer and queries the requested interface.
 */
package com.teamdev.jxbrowser.mozilla.dom;

import com.teamdev.jxbrowser.dom.DOMElement;
import com.teamdev.jxbrowser.dom.DOMFactory;
import com.teamdev.jxbrowser.dom.proxy.HTMLElementProxy;
import com.teamdev.jxbrowser1.impl.dom.DomProxy;

import java.awt.Dimension;
import java.awt.Point;

import org.mozilla.interfaces.nsIDOM3Node;
import org.mozilla.interfaces.nsIDOMNSHTMLElement;
import org.mozilla.interfaces.nsISupports;
import org.mozilla.xpcom.Mozilla;
import org.w3c.dom.html.HTMLElement;

/**
 * @see com.teamdev.jxbrowser.dom.DOMElement
 */
public class MozillaDOMElement extends HTMLElementProxy implements DOMElement {
  public MozillaDOMElement(HTMLElement element, DOMFactory factory) {
    super(element, factory);
  }

  /**
   * Text and HTML are read and written through the engine element's textContent and innerHTML.
   */
  public String getText() {
    return getMozElement(nsIDOM3Node.class).getTextContent();
  }

  public void setText(String text) {
    getMozElement(nsIDOM3Node.class).setTextContent(text);
  }

  public String getHTML() {
    return getMozElement(nsIDOMNSHTMLElement.class).getInnerHTML();
  }

  public void setHTML(String htmlText) {
    getMozElement(nsIDOMNSHTMLElement.class).setInnerHTML(htmlText);
  }

  /**
   * The offsets are the engine element's offsetLeft and offsetTop, relative to its offset parent.
   */
  public Point getLocation() {
    nsIDOMNSHTMLElement element = getMozElement(nsIDOMNSHTMLElement.class);
    return new Point(element.getOffsetLeft(), element.getOffsetTop());
  }

  public Point getAbsoluteLocation() {
    throw new UnsupportedOperationException();
  }

  public Dimension getSize() {
    throw new UnsupportedOperationException();
  }

  public void click() {
    throw new UnsupportedOperationException();
  }

  public void focus() {
    throw new UnsupportedOperationException();
  }

  public String getWidth() {
    // Returns the raw width attribute text, or whatever the superclass's getAttribute gives when
    // it is absent, not a rendered measurement.
    return getAttribute("width");
  }

  public String getHeight() {
    return getAttribute("height");
  }

  /**
   * Casts the peer to DomProxy, so a peer of another type throws ClassCastException. It then asks
   * the native object for the interface by its IID and narrows the result with iface.cast.
   */
  private <T extends nsISupports> T getMozElement(Class<T> iface) {
    nsISupports element = ((DomProxy) getPeer()).getImplementingEntity();
    return iface.cast(element.queryInterface(Mozilla.getInterfaceIID(iface)));
  }
}
