package com.teamdev.jxbrowser.mozilla.dom;

import static org.junit.Assert.assertEquals;

import com.teamdev.jxbrowser1.impl.dom.DomProxy;

import java.awt.Point;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.mozilla.interfaces.nsIDOM3Node;
import org.mozilla.interfaces.nsIDOMNSHTMLElement;
import org.mozilla.interfaces.nsISupports;
import org.mozilla.xpcom.Mozilla;
import org.w3c.dom.html.HTMLElement;

public class MozillaDOMElementTest {

	/** The engine's element behind the DOM view: its content and layout properties. */
	static class EngineElement implements nsIDOMNSHTMLElement, nsIDOM3Node {
		String html = "";
		String text = "";

		public nsISupports queryInterface(String iid) {
			return Mozilla.queryInterface(this, iid);
		}
		public String getInnerHTML() { return html; }
		public void setInnerHTML(String s) { html = s; }
		public String getTextContent() { return text; }
		public void setTextContent(String s) { text = s; }
		public int getOffsetLeft() { return 12; }
		public int getOffsetTop() { return 34; }
	}

	private final EngineElement engine = new EngineElement();

	/** A page element as the engine's DOM view gives it: markup attributes and the engine element. */
	private MozillaDOMElement element() {
		Map<String, String> attributes = new HashMap<String, String>();
		HTMLElement peer = (HTMLElement) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] {HTMLElement.class, DomProxy.class}, (proxy, method, args) -> {
					switch (method.getName()) {
					case "getImplementingEntity": return engine;
					case "getAttribute": return attributes.getOrDefault(args[0], "");
					case "setAttribute": return attributes.put((String) args[0], (String) args[1]);
					default: return null;
					}
				});
		return new MozillaDOMElement(peer, new MozillaDOMFactory());
	}

	/** Setting an element's HTML and text changes its content, and the getters read it back. */
	@Test
	public void htmlAndTextChangeTheElementsContent() {
		MozillaDOMElement element = element();
		element.setHTML("<b>Hello</b>");
		assertEquals("<b>Hello</b>", engine.html);
		engine.html = "<i>Page</i>";
		assertEquals("<i>Page</i>", element.getHTML());
		element.setText("Hello");
		assertEquals("Hello", engine.text);
		engine.text = "Page";
		assertEquals("Page", element.getText());
	}

	/** An element's location is its layout offset within its parent. */
	@Test
	public void locationIsTheElementsOffset() {
		assertEquals(new Point(12, 34), element().getLocation());
	}
}
