/*
 * Wraps an HTML element for the Safari DOM layer. Text, markup and focus calls are forwarded to
 * the native peer, while the geometry, click and size-string methods throw
 * UnsupportedOperationException.
 */
package com.teamdev.jxbrowser.safari.dom;

import com.teamdev.jxbrowser.dom.DOMElement;
import com.teamdev.jxbrowser.dom.DOMFactory;
import com.teamdev.jxbrowser.dom.proxy.HTMLElementProxy;
import com.teamdev.jxbrowser.webkit.webkit.DOMHTMLElement;

import java.awt.Dimension;
import java.awt.Point;

import org.w3c.dom.html.HTMLElement;

public class SafariDOMElement extends HTMLElementProxy implements DOMElement {

  public SafariDOMElement(HTMLElement element, DOMFactory factory) {
    super(element, factory);
  }

  @Override
  public String getText() {
    // The peer is cast to the native DOMHTMLElement type, so a peer of any other type throws
    // ClassCastException. Reads and writes use inner text, which means setText replaces all of the
    // element's child content.
    return ((DOMHTMLElement)getPeer()).getInnerText();
  }

  @Override
  public void setText(String text) {
    ((DOMHTMLElement)getPeer()).setInnerText(text);
  }

  /**
   * getHTML and setHTML work on inner HTML, which excludes the element's own tag.
   */
  @Override
  public String getHTML() {
    return ((DOMHTMLElement)getPeer()).getInnerHTML();
  }

  @Override
  public void setHTML(String html) {
    ((DOMHTMLElement)getPeer()).setInnerHTML(html);
  }

  @Override
  public Point getLocation() {
    throw new UnsupportedOperationException();
  }

  @Override
  public Point getAbsoluteLocation() {
    throw new UnsupportedOperationException();
  }

  @Override
  public Dimension getDimension() {
    throw new UnsupportedOperationException();
  }

  @Override
  public void click() {
    throw new UnsupportedOperationException();
  }

  @Override
  public void focus() {
    ((DOMHTMLElement)getPeer()).focus();
  }

  @Override
  public String getWidthString() {
    throw new UnsupportedOperationException();
  }

  @Override
  public String getHeightString() {
    throw new UnsupportedOperationException();
  }
}
