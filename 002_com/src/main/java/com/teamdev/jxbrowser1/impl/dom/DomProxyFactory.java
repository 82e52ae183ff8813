/*
 * Wraps native Mozilla DOM objects in Java dynamic proxies that implement the matching W3C DOM,
 * events, HTML and ranges interfaces. When the class loads, a static table pairs each W3C
 * interface with the Mozilla interface of the same short name prefixed with nsIDOM, found by
 * reflection. When a proxy is requested on the XPCOM event thread, the native object is asked for
 * every Mozilla interface in the table. The W3C interfaces whose partners it answers to, plus
 * DomProxy, become the proxy's interface list. Calls on the proxy go to a DomInvocationHandler
 * built around the native object, and getMozillaInterface lets package code turn a W3C interface
 * back into its Mozilla partner.
 */
package com.teamdev.jxbrowser1.impl.dom;

import com.teamdev.xpcom.Xpcom;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.mozilla.interfaces.nsISupports;
import org.mozilla.xpcom.Mozilla;
import org.mozilla.xpcom.XPCOMException;
import org.w3c.dom.Attr;
import org.w3c.dom.CDATASection;
import org.w3c.dom.CharacterData;
import org.w3c.dom.Comment;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.Entity;
import org.w3c.dom.EntityReference;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Notation;
import org.w3c.dom.ProcessingInstruction;
import org.w3c.dom.Text;
import org.w3c.dom.events.DocumentEvent;
import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventListener;
import org.w3c.dom.events.EventTarget;
import org.w3c.dom.events.MouseEvent;
import org.w3c.dom.events.MutationEvent;
import org.w3c.dom.events.UIEvent;
import org.w3c.dom.html.HTMLAnchorElement;
import org.w3c.dom.html.HTMLAppletElement;
import org.w3c.dom.html.HTMLAreaElement;
import org.w3c.dom.html.HTMLBRElement;
import org.w3c.dom.html.HTMLBaseElement;
import org.w3c.dom.html.HTMLBaseFontElement;
import org.w3c.dom.html.HTMLBodyElement;
import org.w3c.dom.html.HTMLButtonElement;
import org.w3c.dom.html.HTMLCollection;
import org.w3c.dom.html.HTMLDListElement;
import org.w3c.dom.html.HTMLDirectoryElement;
import org.w3c.dom.html.HTMLDivElement;
import org.w3c.dom.html.HTMLDocument;
import org.w3c.dom.html.HTMLElement;
import org.w3c.dom.html.HTMLFieldSetElement;
import org.w3c.dom.html.HTMLFontElement;
import org.w3c.dom.html.HTMLFormElement;
import org.w3c.dom.html.HTMLFrameElement;
import org.w3c.dom.html.HTMLFrameSetElement;
import org.w3c.dom.html.HTMLHRElement;
import org.w3c.dom.html.HTMLHeadElement;
import org.w3c.dom.html.HTMLHeadingElement;
import org.w3c.dom.html.HTMLHtmlElement;
import org.w3c.dom.html.HTMLIFrameElement;
import org.w3c.dom.html.HTMLImageElement;
import org.w3c.dom.html.HTMLInputElement;
import org.w3c.dom.html.HTMLIsIndexElement;
import org.w3c.dom.html.HTMLLIElement;
import org.w3c.dom.html.HTMLLabelElement;
import org.w3c.dom.html.HTMLLegendElement;
import org.w3c.dom.html.HTMLLinkElement;
import org.w3c.dom.html.HTMLMapElement;
import org.w3c.dom.html.HTMLMenuElement;
import org.w3c.dom.html.HTMLMetaElement;
import org.w3c.dom.html.HTMLModElement;
import org.w3c.dom.html.HTMLOListElement;
import org.w3c.dom.html.HTMLObjectElement;
import org.w3c.dom.html.HTMLOptGroupElement;
import org.w3c.dom.html.HTMLOptionElement;
import org.w3c.dom.html.HTMLParagraphElement;
import org.w3c.dom.html.HTMLParamElement;
import org.w3c.dom.html.HTMLPreElement;
import org.w3c.dom.html.HTMLQuoteElement;
import org.w3c.dom.html.HTMLScriptElement;
import org.w3c.dom.html.HTMLSelectElement;
import org.w3c.dom.html.HTMLStyleElement;
import org.w3c.dom.html.HTMLTableCaptionElement;
import org.w3c.dom.html.HTMLTableCellElement;
import org.w3c.dom.html.HTMLTableColElement;
import org.w3c.dom.html.HTMLTableElement;
import org.w3c.dom.html.HTMLTableRowElement;
import org.w3c.dom.html.HTMLTableSectionElement;
import org.w3c.dom.html.HTMLTextAreaElement;
import org.w3c.dom.html.HTMLTitleElement;
import org.w3c.dom.html.HTMLUListElement;
import org.w3c.dom.ranges.DocumentRange;
import org.w3c.dom.ranges.Range;

/**
 * This factory creates dynamic proxies for DOM objects of Mozilla
 * browser.
 * 
 */
public class DomProxyFactory {

  /**
   * Keys are W3C interface classes and values are the Mozilla interface classes they map to. Only
   * the static initializer writes to the map, and class initialization orders those writes before
   * any later read. Because it is a HashMap, its iteration order, and so the order of interfaces
   * on a proxy, is unspecified.
   */
  private static final Map interfaceMappings = new HashMap();

  static {
    // Registration is all-or-nothing: if any nsIDOM counterpart cannot be loaded, the
    // ClassNotFoundException skips the remaining registrations and is rethrown unchecked, so
    // initialization of this class fails and the factory cannot be used.
    try {
      registerInterface(Attr.class);
      registerInterface(CDATASection.class);
      registerInterface(CharacterData.class);
      registerInterface(Comment.class);
      registerInterface(Document.class);
      registerInterface(DocumentFragment.class);
      registerInterface(DocumentType.class);
      registerInterface(DOMImplementation.class);
      registerInterface(Element.class);
      registerInterface(Entity.class);
      registerInterface(EntityReference.class);
      registerInterface(NamedNodeMap.class);
      registerInterface(Node.class);
      registerInterface(NodeList.class);
      registerInterface(Notation.class);
      registerInterface(ProcessingInstruction.class);
      registerInterface(Text.class);

      registerInterface(DocumentEvent.class);
      registerInterface(Event.class);
      registerInterface(EventListener.class);
      registerInterface(EventTarget.class);
      registerInterface(MouseEvent.class);
      registerInterface(MutationEvent.class);
      registerInterface(UIEvent.class);

      registerInterface(HTMLAnchorElement.class);
      registerInterface(HTMLAppletElement.class);
      registerInterface(HTMLAreaElement.class);
      registerInterface(HTMLBaseElement.class);
      registerInterface(HTMLBaseFontElement.class);
      registerInterface(HTMLBodyElement.class);
      registerInterface(HTMLBRElement.class);
      registerInterface(HTMLButtonElement.class);
      registerInterface(HTMLCollection.class);
      registerInterface(HTMLDirectoryElement.class);
      registerInterface(HTMLDivElement.class);
      registerInterface(HTMLDListElement.class);
      registerInterface(HTMLDocument.class);
      registerInterface(HTMLElement.class);
      registerInterface(HTMLFieldSetElement.class);
      registerInterface(HTMLFontElement.class);
      registerInterface(HTMLFormElement.class);
      registerInterface(HTMLFrameElement.class);
      registerInterface(HTMLFrameSetElement.class);
      registerInterface(HTMLHeadElement.class);
      registerInterface(HTMLHeadingElement.class);
      registerInterface(HTMLHRElement.class);
      registerInterface(HTMLHtmlElement.class);
      registerInterface(HTMLIFrameElement.class);
      registerInterface(HTMLImageElement.class);
      registerInterface(HTMLInputElement.class);
      registerInterface(HTMLIsIndexElement.class);
      registerInterface(HTMLLabelElement.class);
      registerInterface(HTMLLegendElement.class);
      registerInterface(HTMLLIElement.class);
      registerInterface(HTMLLinkElement.class);
      registerInterface(HTMLMapElement.class);
      registerInterface(HTMLMenuElement.class);
      registerInterface(HTMLMetaElement.class);
      registerInterface(HTMLModElement.class);
      registerInterface(HTMLObjectElement.class);
      registerInterface(HTMLOListElement.class);
      registerInterface(HTMLOptGroupElement.class);
      registerInterface(HTMLOptionElement.class);
      registerInterface(HTMLParagraphElement.class);
      registerInterface(HTMLParamElement.class);
      registerInterface(HTMLPreElement.class);
      registerInterface(HTMLQuoteElement.class);
      registerInterface(HTMLScriptElement.class);
      registerInterface(HTMLSelectElement.class);
      registerInterface(HTMLStyleElement.class);
      registerInterface(HTMLTableCaptionElement.class);
      registerInterface(HTMLTableCellElement.class);
      registerInterface(HTMLTableColElement.class);
      registerInterface(HTMLTableElement.class);
      registerInterface(HTMLTableRowElement.class);
      registerInterface(HTMLTableSectionElement.class);
      registerInterface(HTMLTextAreaElement.class);
      registerInterface(HTMLTitleElement.class);
      registerInterface(HTMLUListElement.class);

      registerInterface(DocumentRange.class);
      registerInterface(Range.class);
    } catch (ClassNotFoundException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Derives the Mozilla counterpart from the interface's short name and records the pair,
   * replacing any earlier entry for the same key; for example org.w3c.dom.html.HTMLDivElement
   * gives HTMLDivElement and is paired with org.mozilla.interfaces.nsIDOMHTMLDivElement.
   */
  private static void registerInterface(Class clazz)
    throws ClassNotFoundException {
    String shortName = getShortName(clazz);

    // Class.forName loads through this class's loader and initializes the interface; a missing
    // class reaches the caller as ClassNotFoundException.
    Class mozillaClass = Class.forName("org.mozilla.interfaces.nsIDOM" +
                                       shortName);

    interfaceMappings.put(clazz, mozillaClass);
  }

  /**
   * The interface list is computed fresh on each call by probing the given object, so native
   * objects of different kinds get proxies with different interface sets; an object supporting
   * none of the mapped interfaces gets UnsupportedOperationException.
   */
  public static Object createDomObjectProxy(nsISupports nsiSupports) {
    // This is checked only when assertions are enabled; without them a call from another thread
    // goes ahead, so callers must already be on the XPCOM event thread.
    assert Xpcom.isEventDispatchThread();
    
    Class[] cs = getSupportedInterfaces(nsiSupports);
    // Every interface in the list, including DomProxy, must be visible through this factory's
    // class loader for the proxy to be created.
    return Proxy.newProxyInstance(
      DomProxyFactory.class.getClassLoader(), cs,
      new DomInvocationHandler(nsiSupports));
  }

  /**
   * Probes the native object once per table entry; only whether queryInterface throws matters, and
   * its return value is discarded.
   */
  private static Class[] getSupportedInterfaces(nsISupports nsiSupports) {
    ArrayList list = new ArrayList();
    for (Iterator i = interfaceMappings.entrySet().iterator(); i.hasNext(); ) {
      Map.Entry e = (Map.Entry)i.next();
      // Mozilla.getInterfaceIID turns the Mozilla interface class into the IID string that
      // queryInterface expects.
      String interfaceIID = Mozilla.getInterfaceIID((Class)e.getValue());
      try {
        nsiSupports.queryInterface(interfaceIID);
        list.add(e.getKey());
      } catch (XPCOMException ex) {
          /* NS_NOINTERFACE */
        if (ex.errorcode != 0x80004002L) {
          // Any other XPCOM error is more than a missing interface, so it propagates and stops the
          // whole list from being built.
          throw ex;
        }
      }
    }

    // Checked before DomProxy is added, so an object that answers to no mapped interface is
    // rejected instead of getting a proxy that implements only DomProxy.
    if (list.isEmpty()) {
      throw new UnsupportedOperationException(
        "No interfaces found for: " + nsiSupports);
    }

    // DomProxy goes last, so every returned array holds at least two entries: one or more W3C
    // interfaces followed by DomProxy.
    list.add(DomProxy.class);

    return (Class[])list.toArray(new Class[list.size()]);
  }

  /**
   * Returns the text after the last dot, e.g. org.w3c.dom.Node gives Node; a name with no dot
   * (index -1), or whose only dot is at index 0, is returned whole.
   */
  private static String getShortName(Class clazz) {
    String name = clazz.getName();
    int lastIndexOf = name.lastIndexOf(".");
    if (lastIndexOf > 0) {
      return name.substring(lastIndexOf + 1);
    } else {
      return name;
    }
  }

  /**
   * Any class not registered by the static initializer, DomProxy included, raises
   * UnsupportedOperationException rather than yielding null.
   */
  static Class getMozillaInterface(Class clazz) {
    Class mozillaClass = (Class)interfaceMappings.get(clazz);
    if (mozillaClass == null) {
      throw new UnsupportedOperationException("No mapping for: " + clazz);
    }

    return mozillaClass;
  }
}
