/*
 * Wraps an HTML document for the Safari DOM layer and inherits the standard document behaviour
 * from HTMLDocumentProxy. The head, scroll, hit-testing and active-element methods each throw
 * UnsupportedOperationException. Callers must avoid these methods on this backend or catch the
 * exception.
 */
package com.teamdev.jxbrowser.safari.dom;

import com.teamdev.jxbrowser.dom.DOMDocument;
import com.teamdev.jxbrowser.dom.DOMFactory;
import com.teamdev.jxbrowser.dom.proxy.HTMLDocumentProxy;

import org.w3c.dom.Element;
import org.w3c.dom.html.HTMLDocument;

public class SafariDOMDocument extends HTMLDocumentProxy implements DOMDocument {

  public SafariDOMDocument(HTMLDocument peer, DOMFactory factory) {
    super(peer, factory);
  }

  public Element getHead() {
    throw new UnsupportedOperationException();
  }

  public int getVerticalScrollPosition() {
    throw new UnsupportedOperationException();
  }

  public int getHorizontalScrollPosition() {
    throw new UnsupportedOperationException();
  }

  /**
   * Setting a scroll position is rejected in the same way as reading one.
   */
  public void scrollVertical(int value) {
    throw new UnsupportedOperationException();
  }

  public void scrollHorizontal(int value) {
    throw new UnsupportedOperationException();
  }

  public int getScrollHeight() {
    throw new UnsupportedOperationException();
  }

  public int getScrollWidth() {
    throw new UnsupportedOperationException();
  }

  public Element getElementFromPoint(int x, int y) {
    throw new UnsupportedOperationException();
  }

  public Element getActiveElement() {
    throw new UnsupportedOperationException();
  }
}
