package com.teamdev.jxbrowser.safari.dom;

import com.teamdev.jxbrowser.dom.AbstractDOMFactory;
import com.teamdev.jxbrowser.dom.DOMDocument;
import com.teamdev.jxbrowser.dom.DOMElement;
import com.teamdev.jxbrowser.safari.SafariBrowser;

import org.w3c.dom.Node;
import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventListener;
import org.w3c.dom.html.HTMLDocument;
import org.w3c.dom.html.HTMLElement;

/**
 * Builds the Safari DOM wrappers and routes event listener registration to the browser's WebKit
 * peer.
 */
public class SafariDOMFactory extends AbstractDOMFactory<SafariBrowser> {

  /**
   * Constructor of <code>SafariDOMFactory</code> class.
   *
   * @param browser instance of <code>SafariBrowser</code> class.
   */
  public SafariDOMFactory(SafariBrowser browser) {
    super(browser);
  }

  /**
   * Adds an event listener to specified <code>element</code>.
   *
   * @param element    target node of type {@link Node}.
   * @param type       string, representing the event type (without prefix "on").
   * @param listener   an {@link EventListener} object.
   * @param useCapture if true, {@code useCapture} can be used to specify that the capturing
   *                   will be initiated for this specific type of event.
   */
  public void addEventListener(Node element, String type, EventListener listener, boolean useCapture) {
    // Nothing is tracked here. To remove a listener, the caller must pass the same node, type,
    // listener and useCapture that were used to add it.
    getBrowser().getPeer().addEventListener(element, type, listener, useCapture);
  }

  /**
   * Removes an event listener from specified <code>element</code>.
   *
   * @param element    target node of type {@link Node}.
   * @param type       string, representing the event type (without prefix "on").
   * @param listener   the {@link EventListener} object, that was previously added
   *                   to the <code>element</code>.
   * @param useCapture specifies whether {@code EventListener} was added with useCapture.
   */
  public void removeEventListener(Node element, String type, EventListener listener, boolean useCapture) {
    getBrowser().getPeer().removeEventListener(element, type, listener, useCapture);
  }

  /**
   * Dispatching synthetic events is not supported.
   *
   * @throws UnsupportedOperationException always.
   */
  public boolean dispatchEvent(Node element, Event event) {
    throw new UnsupportedOperationException();
  }

  /**
   * Each call creates a new wrapper, so one HTMLDocument can end up with several SafariDOMDocument
   * instances.
   */
  protected DOMDocument createDOMDocument(HTMLDocument document) {
    return new SafariDOMDocument(document, this);
  }

  /**
   * Elements are wrapped as SafariDOMElement, whose text and HTML accessors need a DOMHTMLElement
   * peer.
   */
  protected DOMElement createDOMElement(HTMLElement element) {
    return new SafariDOMElement(element, this);
  }
}
