package com.teamdev.jxbrowser.mozilla.dom;

import com.teamdev.jxbrowser.dom.DOMElement;
import com.teamdev.jxbrowser.dom.DOMFactory;
import com.teamdev.jxbrowser.dom.proxy.HTMLElementProxy;

import java.awt.Dimension;
import java.awt.Point;

import org.w3c.dom.html.HTMLElement;

/**
 * @see com.teamdev.jxbrowser.dom.DOMElement
 */
public class MozillaDOMElement extends HTMLElementProxy implements DOMElement {
  public MozillaDOMElement(HTMLElement element, DOMFactory factory) {
    super(element, factory);
  }

  /**
   * Text and HTML are read and written through attributes named innerText and innerHTML.
   */
  public String getText() {
    return getAttribute("innerText");
  }

  public void setText(String text) {
    setAttribute("innerText", text);
  }

  public String getHTML() {
    return getAttribute("innerHTML");
  }

  public void setHTML(String htmlText) {
    setAttribute("innerHTML", htmlText);
  }

  /**
   * Integer.parseInt throws NumberFormatException when an offset attribute is empty or not
   * numeric.
   */
  public Point getLocation() {
    int left = Integer.parseInt(getAttribute("offsetLeft"));
    int top = Integer.parseInt(getAttribute("offsetTop"));
    return new Point(left, top);
  }

  /**
   * This method and the other unsupported ones below always throw UnsupportedOperationException.
   */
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
    return getAttribute("width");
  }

  public String getHeight() {
    return getAttribute("height");
  }
}
