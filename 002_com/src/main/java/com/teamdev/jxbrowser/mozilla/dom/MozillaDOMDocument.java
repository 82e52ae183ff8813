/*
 * Wraps an HTML document and adds head lookup, scroll position and size, and hit-testing by
 * coordinates. Scroll values are read from and written to both the body and the root element,
 * because either one may be the element that actually scrolls. When the wrapped document is a
 * DomProxy, the native engine element is used through nsIDOMNSHTMLElement. Otherwise the code
 * falls back to parsing and setting DOM attributes of the same name. Hit-testing follows the same
 * path: it unwraps the native document and wraps the element it finds back through the DOM
 * factory.
 */
package com.teamdev.jxbrowser.mozilla.dom;

import com.teamdev.jxbrowser.dom.DOMDocument;
import com.teamdev.jxbrowser.dom.DOMFactory;
import com.teamdev.jxbrowser.dom.proxy.HTMLDocumentProxy;
import com.teamdev.jxbrowser1.impl.dom.DomProxy;
import com.teamdev.jxbrowser1.impl.dom.DomProxyFactory;
import com.teamdev.xpcom.XPCOMManager;

import org.mozilla.interfaces.nsIDOMDocument;
import org.mozilla.interfaces.nsIDOMElement;
import org.mozilla.interfaces.nsIDOMHTMLDocument;
import org.mozilla.interfaces.nsIDOMNSDocument;
import org.mozilla.interfaces.nsIDOMNSHTMLElement;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.html.HTMLDocument;
import org.w3c.dom.html.HTMLElement;

/**
 * @see com.teamdev.jxbrowser.dom.DOMDocument
 */
class MozillaDOMDocument extends HTMLDocumentProxy implements DOMDocument {
  /**
   * Kept apart from the superclass so the code can check whether it is a DomProxy and reach the
   * native engine document.
   */
  private final HTMLDocument htmlDocument;

  public MozillaDOMDocument(HTMLDocument htmlDocument, DOMFactory factory) {
    super(htmlDocument, factory);
    this.htmlDocument = htmlDocument;
  }

  @Override
  public Element getHead() {
    NodeList headNodes = getElementsByTagName("head");
    if (headNodes != null && headNodes.getLength() > 0) {
      // Returns the first head element in document order, cast to HTMLElement, or null when there
      // is none.
      return (HTMLElement) headNodes.item(0);
    }
    return null;
  }

  public int getVerticalScrollPosition() {
    int result = getBodyIntAttribute("scrollTop");
    int root = getRootIntAttribute("scrollTop");
    // The body value wins unless it is zero. For example, body 0 and root 120 give 120, while body
    // 40 and root 0 give 40.
    return (result == 0) ? root : result;
  }

  public int getHorizontalScrollPosition() {
    int result = getBodyIntAttribute("scrollLeft");
    int root = getRootIntAttribute("scrollLeft");
    return (result == 0) ? root : result;
  }

  public void scrollVertical(int pageNumber) {
    // The range is inclusive of getScrollHeight. With a scroll height of 800, the value 800 is
    // accepted and 801 throws.
    if (pageNumber < 0 || pageNumber > getScrollHeight()) {
      throw new IllegalArgumentException("Scroll position should be non-negative, less or equal to maximum scroll position.");
    }
    // Writing to both elements means the one that really scrolls takes the value, whichever it is.
    setBodyIntAttribute("scrollTop", pageNumber);
    setRootIntAttribute("scrollTop", pageNumber);
  }

  public void scrollHorizontal(int pageNumber) {
    if (pageNumber < 0 || pageNumber > getScrollWidth()) {
      throw new IllegalArgumentException("Scroll position should be non-negative, less or equal to maximum scroll position.");
    }
    setBodyIntAttribute("scrollLeft", pageNumber);
    setRootIntAttribute("scrollLeft", pageNumber);
  }

  public int getScrollHeight() {
    int bodyAttribute = getBodyIntAttribute("scrollHeight");
    int rootAttribute = getRootIntAttribute("scrollHeight");
    // Takes the larger of the two extents. For example, body 600 and root 1500 give 1500.
    return Math.max(rootAttribute, bodyAttribute);
  }

  public int getScrollWidth() {
    int bodyAttribute = getBodyIntAttribute("scrollWidth");
    int rootAttribute = getRootIntAttribute("scrollWidth");
    return Math.max(rootAttribute, bodyAttribute);
  }

  public Element getElementFromPoint(int x, int y) {
    if (htmlDocument instanceof DomProxy) {
      DomProxy htmlDocumentProxy = (DomProxy) htmlDocument;
      // Queries the native document for nsIDOMNSDocument to call elementFromPoint. The native
      // element is then proxied, and the factory wraps it as an element of this library.
      nsIDOMDocument nsIDOMDocument =
              (org.mozilla.interfaces.nsIDOMDocument) htmlDocumentProxy.getImplementingEntity();
      org.mozilla.interfaces.nsIDOMNSDocument mozDocument =
              XPCOMManager.getInstance()
                      .queryInterface(nsIDOMDocument, nsIDOMNSDocument.class);
      nsIDOMElement element = mozDocument.elementFromPoint(x, y);
      return getDomFactory().createElement((Element) DomProxyFactory
              .createDomObjectProxy(element));
    } else {
      // Documents that are not backed by a DomProxy have no engine object to hit-test, so the
      // result is null.
      return null;
    }
  }

  private int getBodyIntAttribute(String attributeName) {
    nsIDOMNSHTMLElement mozBody = getMozElement(true);
    if (mozBody != null) {
      return getScrollProperty(mozBody, attributeName);
    }
    // The fallback parses the attribute text with Integer.parseInt, so a non-numeric value throws
    // NumberFormatException. A document with no body gives 0.
    int result = 0;
    Element body = getBody();
    if (body != null) {
      result = Integer.parseInt(body.getAttribute(attributeName));
    }
    return result;
  }

  private void setBodyIntAttribute(String attributeName, int pageNumber) {
    nsIDOMNSHTMLElement mozBody = getMozElement(true);
    if (mozBody != null) {
      setScrollProperty(mozBody, attributeName, pageNumber);
      return;
    }
    Element body = getBody();
    if (body != null) {
      body.setAttribute(attributeName, Integer.toString(pageNumber));
    }
  }

  private int getRootIntAttribute(String attributeName) {
    nsIDOMNSHTMLElement mozRoot = getMozElement(false);
    if (mozRoot != null) {
      return getScrollProperty(mozRoot, attributeName);
    }
    int result = 0;
    Element root = getDocumentElement();
    if (root != null) {
      result = Integer.parseInt(root.getAttribute(attributeName));
    }
    return result;
  }

  private void setRootIntAttribute(String attributeName, int pageNumber) {
    nsIDOMNSHTMLElement mozRoot = getMozElement(false);
    if (mozRoot != null) {
      setScrollProperty(mozRoot, attributeName, pageNumber);
      return;
    }
    Element root = getDocumentElement();
    if (root != null) {
      root.setAttribute(attributeName, Integer.toString(pageNumber));
    }
  }

  /**
   * True selects the HTML body through nsIDOMHTMLDocument, and false selects the document element.
   * It returns null when the document is not a DomProxy or when the chosen element does not exist.
   */
  private nsIDOMNSHTMLElement getMozElement(boolean body) {
    if (!(htmlDocument instanceof DomProxy)) {
      return null;
    }
    nsIDOMDocument document = (nsIDOMDocument) ((DomProxy) htmlDocument).getImplementingEntity();
    org.mozilla.interfaces.nsISupports element = body
            ? XPCOMManager.getInstance()
                    .queryInterface(document, nsIDOMHTMLDocument.class).getBody()
            : document.getDocumentElement();
    return element == null ? null : XPCOMManager.getInstance()
            .queryInterface(element, nsIDOMNSHTMLElement.class);
  }

  private static int getScrollProperty(nsIDOMNSHTMLElement element, String name) {
    if ("scrollTop".equals(name)) {
      return element.getScrollTop();
    }
    if ("scrollLeft".equals(name)) {
      return element.getScrollLeft();
    }
    if ("scrollHeight".equals(name)) {
      return element.getScrollHeight();
    }
    // Any name that is not one of the first three falls through to scrollWidth.
    return element.getScrollWidth();
  }

  private static void setScrollProperty(nsIDOMNSHTMLElement element, String name, int value) {
    // Only scrollTop and scrollLeft are ever passed here. Any name other than scrollTop writes
    // scrollLeft.
    if ("scrollTop".equals(name)) {
      element.setScrollTop(value);
    } else {
      element.setScrollLeft(value);
    }
  }
}
