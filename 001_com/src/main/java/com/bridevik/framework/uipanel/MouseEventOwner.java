package com.bridevik.framework.uipanel;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;

/**
 * Who owns a mouse gesture on nested drawing panels: the innermost panel under the press (owner),
 * the panel the gesture started on (original owner) and the panel that received the event, with
 * the press event, its point in the receiving component's coordinates and the transform that maps
 * the owner's coordinates to those of the receiving component.
 */
public class MouseEventOwner
{
    private final BaseDrawingPanel fOwner;
    private final BaseDrawingPanel fOriginalOwner;
    private final BaseDrawingPanel fEventPanel;
    private final MouseEvent fOriginalEvent;
    private final Point fFirstMouse;
    private final AffineTransform fMapper;
    private int fDragType = BaseDrawingPanel.kBodyDrag;

    public MouseEventOwner(BaseDrawingPanel owner, BaseDrawingPanel originalOwner, BaseDrawingPanel eventPanel,
            MouseEvent event, Point firstMouse, AffineTransform mapper)
    {
        fOwner = owner;
        fOriginalOwner = originalOwner;
        fEventPanel = eventPanel;
        fOriginalEvent = event;
        fFirstMouse = firstMouse == null ? new Point(0, 0) : new Point(firstMouse);
        fMapper = mapper == null ? new AffineTransform() : new AffineTransform(mapper);
    }

    /**
     * For a gesture made by the program on one panel: no event, identity mapping.
     */
    public MouseEventOwner(BaseDrawingPanel owner)
    {
        this(owner, owner, owner, null, null, null);
    }

    public BaseDrawingPanel getOwner()
    {
        return fOwner;
    }

    public BaseDrawingPanel getOriginalOwner()
    {
        return fOriginalOwner;
    }

    public BaseDrawingPanel getEventPanel()
    {
        return fEventPanel;
    }

    public MouseEvent getOriginalEvent()
    {
        return fOriginalEvent;
    }

    /** the press point, in the coordinates of the component that received the event */
    public Point getFirstMouse()
    {
        return new Point(fFirstMouse);
    }

    /** a point of the receiving component mapped into the owner's coordinates */
    public Point globalToLocal(Point pt)
    {
        Point result = new Point(pt);
        try
        {
            fMapper.inverseTransform(result, result);
        }
        catch (NoninvertibleTransformException e)
        {
            // a degenerate transform leaves the point as it is
        }
        return result;
    }

    /** a point of the owner mapped into the coordinates of the receiving component */
    public Point localToGlobal(Point pt)
    {
        Point result = new Point(pt);
        fMapper.transform(result, result);
        return result;
    }

    public int getDragType()
    {
        return fDragType;
    }

    public void setDragType(int dragType)
    {
        fDragType = dragType;
    }

    /** resizing keeps proportions when the owner asks for it or shift was held at the press */
    public boolean isForceProportionalScaling()
    {
        return fOwner.isForceProportionalScaling() || (fOriginalEvent != null && fOriginalEvent.isShiftDown());
    }
}
