/* Stand-in for the Internet Explorer control of the native-call library (com.jniwrapper.win32.ie): not the real library. A plain engine stand-in: no rendering, no scripts. */
package com.jniwrapper.win32.ie.dom;

import java.awt.Dimension;
import java.awt.Point;

import org.w3c.dom.Element;
import org.w3c.dom.html.HTMLDocument;
import org.w3c.dom.html.HTMLElement;

/** Layout queries on the document of a browser control. The stand-in lays nothing out, so each one fails. */
public final class DOMUtils {
    private DOMUtils() {
    }

    private static UnsupportedOperationException noLayout() {
        return new UnsupportedOperationException("the engine stand-in does not lay out pages");
    }

    public static void click(HTMLElement element) {
        throw noLayout();
    }

    public static Point getAbsoluteLocation(HTMLElement element) {
        throw noLayout();
    }

    public static Point getLocation(HTMLElement element) {
        throw noLayout();
    }

    public static Dimension getElementSize(HTMLElement element) {
        throw noLayout();
    }

    public static Element getElementFromPoint(HTMLDocument document, Point point) {
        throw noLayout();
    }

    public static int getHorizontalScrollPosition(HTMLDocument document) {
        throw noLayout();
    }

    public static int getVerticalScrollPosition(HTMLDocument document) {
        throw noLayout();
    }

    public static int getScrollHeight(HTMLDocument document) {
        throw noLayout();
    }

    public static int getScrollWidth(HTMLDocument document) {
        throw noLayout();
    }

    public static void scrollHorizontal(int x, HTMLDocument document) {
        throw noLayout();
    }

    public static void scrollVertical(int y, HTMLDocument document) {
        throw noLayout();
    }
}
