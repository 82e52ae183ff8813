/*
 * Carries what a context-menu request found: the raw DOM event, the target node, any link text,
 * and the image and background image URIs, plus the engine's context flags. The browser is the
 * event source, fixed with all other fields at construction. The constructor checks nothing, so
 * any of these values may be null.
 */
package com.teamdev.jxbrowser1.event;

import com.teamdev.jxbrowser1.WebBrowser;

import java.net.URI;
import java.util.EventObject;

import org.w3c.dom.Node;
import org.w3c.dom.events.Event;

/**
 * The page asked for a context menu.
 */
public class ContextMenuEvent extends EventObject {
    /**
     * Bit flags kept exactly as the engine passed them; no masks or meanings are defined in this
     * class.
     */
    private final long contextFlags;
    private final Event domEvent;
    private final Node targetNode;
    private final String associatedLink;
    private final URI imageSrc;
    private final URI backgroundImageSrc;

    public ContextMenuEvent(WebBrowser browser, long contextFlags, Event domEvent, Node targetNode,
                            String associatedLink, URI imageSrc, URI backgroundImageSrc) {
        super(browser);
        this.contextFlags = contextFlags;
        this.domEvent = domEvent;
        this.targetNode = targetNode;
        this.associatedLink = associatedLink;
        this.imageSrc = imageSrc;
        this.backgroundImageSrc = backgroundImageSrc;
    }

    /**
     * The cast cannot fail, because the constructor only accepts a WebBrowser as the source.
     */
    public WebBrowser getWebBrowser() {
        return (WebBrowser) getSource();
    }

    public long getContextFlags() {
        return contextFlags;
    }

    public Event getDomEvent() {
        return domEvent;
    }

    public Node getTargetNode() {
        return targetNode;
    }

    public String getAssociatedLink() {
        return associatedLink;
    }

    public URI getImageSrc() {
        return imageSrc;
    }

    public URI getBackgroundImageSrc() {
        return backgroundImageSrc;
    }
}
