/*
 * Renders the current page of an XPCOM web browser to PNG bytes. captureImage runs on the XPCOM
 * thread and waits for it to finish. It creates a canvas that is not attached to the document,
 * sizes it through computeSize, draws the content window onto its 2D context with a white
 * background and exports a PNG data URL. The Base64 part of that URL is decoded back on the
 * calling thread and returned as an in-memory stream.
 */
package com.teamdev.jxbrowser1.snapshot;

import com.teamdev.xpcom.Xpcom;
import com.teamdev.xpcom.util.XPCOMManager;

import java.awt.Dimension;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicReference;

import org.mozilla.interfaces.nsIDOMCanvasRenderingContext2D;
import org.mozilla.interfaces.nsIDOMDocument;
import org.mozilla.interfaces.nsIDOMElement;
import org.mozilla.interfaces.nsIDOMHTMLCanvasElement;
import org.mozilla.interfaces.nsIDOMNSHTMLElement;
import org.mozilla.interfaces.nsIDOMWindow;
import org.mozilla.interfaces.nsIDOMWindowInternal;
import org.mozilla.interfaces.nsIDOMXULElement;
import org.mozilla.interfaces.nsIWebBrowser;

public class ScreenshotCapture {

  /**
   * Starts from 10x10. For an HTML root, each side is the inner size plus the scroll range, so
   * scrolled-out content is included; innerWidth 800 plus scrollMaxX 400 gives 1200. For a XUL
   * root, the width and height attributes are parsed, and it falls back to 10x10 if either fails.
   * Each side is then capped at 16384, and the result is written to the canvas before being
   * returned.
   */
  private Dimension computeSize(nsIDOMHTMLCanvasElement canvas, nsIDOMWindow window) {
    int width = 10;
    int height = 10;

    XPCOMManager manager = XPCOMManager.getInstance();

    nsIDOMDocument document = window.getDocument();
    nsIDOMElement element = document.getDocumentElement();
    nsIDOMNSHTMLElement htmlElement = 
            manager.queryInterface(element, nsIDOMNSHTMLElement.class);

    if (htmlElement != null) {
      nsIDOMWindowInternal windowInternal = 
              manager.queryInterface(window, nsIDOMWindowInternal.class);
      width = windowInternal.getInnerWidth() + windowInternal.getScrollMaxX();
      height = windowInternal.getInnerHeight() + windowInternal.getScrollMaxY();
    } else {
      nsIDOMXULElement xulElement = manager.queryInterface(element, nsIDOMXULElement.class);
      if (xulElement != null) {
        try {
          width = Integer.parseInt(xulElement.getWidth());
          height = Integer.parseInt(xulElement.getHeight());
        } catch (NumberFormatException ex) {
          height = 10;
          width = 10;
        }
      }
    }
    final int limit = 16384;
    if (height > limit) {
      height = limit;
    }
    if (width > limit) {
      width = limit;
    }
    canvas.setWidth(width);
    canvas.setHeight(height);
    return new Dimension(width, height);
  }

  public InputStream captureImage(final nsIWebBrowser browser) {
    final AtomicReference<String> source = new AtomicReference<String>();
    Xpcom.invokeAndWait(new Runnable() {
      public void run() {
        nsIDOMWindow window = browser.getContentDOMWindow();
        nsIDOMHTMLCanvasElement canvas = 
                createCanvas(window);
        nsIDOMCanvasRenderingContext2D ctx2d = getContext2D(canvas);
        Dimension size =
                computeSize(canvas, window);
        ctx2d.drawWindow(window, 0, 0, size.width, size.height, 
                "rgb(255,255,255)", 2L);
        // The data URL prefix is stripped so only Base64 remains; text that does not start with it
        // is left unchanged.
        String data = canvas.toDataURLAs("image/png", "");
        source.set(data.replaceAll("^data:image/png;base64,", ""));
      }
    });
    byte[] bytes = new Base64Decoder().decode(source.get());
    ByteArrayInputStream stream = new ByteArrayInputStream(bytes);
    source.set(null);
    return stream;
  }

  private nsIDOMHTMLCanvasElement createCanvas(nsIDOMWindow window) {
    // Creating the element in the XHTML namespace yields an HTML canvas element, which is then
    // queried for the canvas interface. It is never appended to the document.
    String ns = "http://www.w3.org/1999/xhtml"; 
    String name = "html:canvas";

    nsIDOMDocument document = window.getDocument();
    nsIDOMElement element = document.createElementNS(ns, name);
    return XPCOMManager.getInstance().queryInterface(element,
            nsIDOMHTMLCanvasElement.class);
  }

  private nsIDOMCanvasRenderingContext2D getContext2D(nsIDOMHTMLCanvasElement canvas) {
    return XPCOMManager.getInstance().queryInterface(canvas.getContext("2d"),
            nsIDOMCanvasRenderingContext2D.class);
  }

}
