package com.teamdev.jxbrowser1.impl;

import com.teamdev.util.base64.Base64Decoder;
import com.teamdev.xpcom.XPCOMManager;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.mozilla.interfaces.nsIDOMCanvasRenderingContext2D;
import org.mozilla.interfaces.nsIDOMDocument;
import org.mozilla.interfaces.nsIDOMElement;
import org.mozilla.interfaces.nsIDOMHTMLCanvasElement;
import org.mozilla.interfaces.nsIDOMNSHTMLElement;
import org.mozilla.interfaces.nsIDOMWindow;
import org.mozilla.interfaces.nsIDOMWindowInternal;
import org.mozilla.interfaces.nsIDOMXULElement;
import org.mozilla.interfaces.nsISupports;
import org.mozilla.interfaces.nsIWebBrowser;

/**
 * Responsible for taking the snapshot of the browser's visual part.
 */
final class CanvasSnapshot {

    private static final String XHTML_NAMESPACE = "http://www.w3.org/1999/xhtml";

    private static final XPCOMManager xpcomManager = XPCOMManager.getInstance();

    private final nsIDOMWindow contentWindow;
    private final nsIDOMHTMLCanvasElement canvasElement;
    private final nsIDOMCanvasRenderingContext2D renderingContext;

    /**
     * The element is created in the XHTML namespace, so it is an HTML canvas even in a XUL
     * document. It is never inserted into the document.
     */
    private static nsIDOMHTMLCanvasElement createCanvasElement(nsIDOMWindow windowToDrawOn) {
        nsIDOMElement canvas = windowToDrawOn.getDocument().createElementNS(XHTML_NAMESPACE, "html:canvas");
        nsIDOMHTMLCanvasElement canvasElement = xpcomManager
                .queryInterface(canvas, nsIDOMHTMLCanvasElement.class);
        return canvasElement;
    }

    private static nsIDOMCanvasRenderingContext2D createRenderingContext(
            nsIDOMHTMLCanvasElement canvasElement) {
        nsISupports contextSupports = canvasElement.getContext("2d");
        return xpcomManager
                .queryInterface(contextSupports, nsIDOMCanvasRenderingContext2D.class);
    }

    /**
     * The canvas and its 2D context are created once for the current content window and reused by
     * every capture.
     */
    CanvasSnapshot(nsIWebBrowser webBrowser) {
        contentWindow = webBrowser.getContentDOMWindow();
        canvasElement = createCanvasElement(contentWindow);
        renderingContext = createRenderingContext(canvasElement);
    }

    /**
     * Calculates size of the canvas appropriate to the size of the content.
     *
     * @return size of the canvas appropriate to the size of the content.
     */
    private Dimension computeCanvasSize() {
        nsIDOMDocument contentDocument = contentWindow.getDocument();

        // 10x10 is the fallback when the root is a XUL element without numeric width and height.
        int width = 10;
        int height = 10;

        nsIDOMElement documentElement = contentDocument.getDocumentElement();
        // A non-null nsIDOMNSHTMLElement means the root element is HTML.
        if (null != xpcomManager.queryInterface(documentElement, nsIDOMNSHTMLElement.class)) {
            // in case of HTML document
            nsIDOMWindowInternal internalWindow = xpcomManager
                    .queryInterface(contentWindow, nsIDOMWindowInternal.class);
            // Full content size is the visible size plus the maximum scroll. For example, an inner
            // width of 800 with scrollMaxX 400 gives 1200.
            width = internalWindow.getInnerWidth() + internalWindow.getScrollMaxX();
            height = internalWindow.getInnerHeight() + internalWindow.getScrollMaxY();
        } else {
            // in case of XUL document
            nsIDOMXULElement xulDocument =
                    xpcomManager.queryInterface(documentElement, nsIDOMXULElement.class);
            if (null != xulDocument) {
                try {
                    // Both attributes must parse; if either fails, both sides go back to 10.
                    width = Integer.parseInt(xulDocument.getWidth());
                    height = Integer.parseInt(xulDocument.getHeight());
                } catch (NumberFormatException e) {
                    height = 10;
                    width = 10;
                }
            }
        }
        // Each side is capped at 16384. For example, a 900x40000 page is captured as 900x16384, so
        // only its top part is kept.
        if (height > 16384) height = 16384;
        if (width > 16384) width = 16384;

        // The canvas is resized on every capture, so it follows the current content size.
        canvasElement.setWidth(width);
        canvasElement.setHeight(height);
        return new Dimension(width, height);
    }

    /**
     * Performs actual capture of the current visual state by rendering it in the off screen canvas.
     *
     * @return captured image of the browsers visual content
     */
    public BufferedImage capture() {
        final Dimension canvasSize = computeCanvasSize();
        renderingContext.drawWindow(
                contentWindow,
                0,                      // top left x of view port
                0,                      // top left y of view port
                canvasSize.width,       // view port width
                canvasSize.height,      // view port height
                "rgb(255,255,255)",    // background color
                2L);
        String dataUrl = canvasElement.toDataURLAs("image/png", "");
        // Removing the data-URL prefix leaves only the base64 PNG data for the decoder.
        String base64Data = dataUrl.replaceAll("^data:image/png;base64,", "");

        try {
            Base64Decoder decoder = new Base64Decoder();
            // An IOException gives null, and ImageIO.read also returns null when no reader accepts
            // the bytes.
            return ImageIO.read(new ByteArrayInputStream(decoder.decode(base64Data)));
        } catch (IOException e) {
            return null;
        }
    }
}
