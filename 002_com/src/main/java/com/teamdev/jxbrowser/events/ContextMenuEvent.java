/*
 * Event carrying the DOM node a context menu was requested on and the point where it was
 * requested.
 */
package com.teamdev.jxbrowser.events;

import com.teamdev.jxbrowser.Browser;

import java.awt.Point;

import org.w3c.dom.Node;

public class ContextMenuEvent extends BrowserEvent {

    private final Node target;
    /**
     * Stored as given and returned by getLocation without copying, so callers share the same Point
     * instance.
     */
    private final Point location;

    public ContextMenuEvent(Browser browser, Node target, Point location) {
        super(browser);
        this.target = target;
        this.location = location;
    }

    public Node getTarget() {
        return target;
    }

    public Point getLocation() {
        return location;
    }
}
