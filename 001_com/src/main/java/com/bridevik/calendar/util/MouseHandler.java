/*
 * Lets the user move a component, or resize it from any corner, by dragging inside its parent.
 * mousePressed records the grab point and chooses a move or a corner from where the press landed.
 * mouseDragged then moves or resizes the component and undoes the step if the component leaves the
 * parent's inner area. mouseReleased clears the grab point. An optional aspect ratio reshapes each
 * new bounds, and getBorder paints the corner marks over the same squares that getDragType tests.
 */
package com.bridevik.calendar.util;

import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.MyGeometry2;
import com.bridevik.porting.Porting;
import com.bridevik.porting.PortingUI;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.SwingUtilities;
import javax.swing.border.Border;

public class MouseHandler implements MouseListener,MouseMotionListener
{
    /**
     * Side length of the square corner zones tested by getDragType and used to place the border
     * marks; the marks themselves are filled at a literal 5 pixels.
     */
    public static int kSelectionSize = 5;
    public static int kDrag = 1;
    public static int kResizeTopLeft = 2;
    public static int kResizeTopRight = 3;
    public static int kResizeBottomLeft = 4;
    public static int kResizeBottomRight = 5;
    Point fDragPoint = null;
    /**
     * Set on every press and read by each later drag, so one handler can serve several components.
     */
    int fDragType;
    Dimension fAspectRatio = null;


    private MouseHandler(Dimension aspectRatio)
    {
        fAspectRatio = aspectRatio;
    }
    public static MouseHandler factoryMethod(){ return factoryMethod(null); }
    public static MouseHandler factoryMethod(Dimension aspectRatio)
    {
        return new MouseHandler(aspectRatio);
    }
    /**
     * A null ratio, or one with a zero side, turns aspect locking off.
     */
    private boolean keepAspectRatio(){
    	return (fAspectRatio != null && fAspectRatio.width != 0 && fAspectRatio.height != 0);
    }
    public void add(Component c)
    {
    	if( keepAspectRatio() ){
    		// Snaps the starting bounds to the ratio, keeping the top-left corner in place.
    		c.setBounds(handleAspectRatio(c.getBounds(),kResizeBottomRight));
    	}
        c.addMouseListener(this);
        c.addMouseMotionListener(this);
    }
    public void remove(Component c)
    {
        c.removeMouseListener(this);
        c.removeMouseMotionListener(this);
    }
    /**
     * Takes the size from MyGeometry2().fill, then places it so the corner opposite the dragged
     * one stays fixed. For example, with r at (10,10,100,80), a top-left drag and a 100x75 result,
     * the new location is (10+100-100, 10+80-75), which is (10,15), keeping the bottom-right
     * corner at (110,90).
     */
    private Rectangle handleAspectRatio(Rectangle r,int dragType)
    {
        Rectangle result = r;
        if( keepAspectRatio() ){
            Rectangle r1 = new Rectangle( fAspectRatio );
            Rectangle newR = new MyGeometry2().fill( r1.getSize(), r );
            if( dragType == kResizeTopLeft )
            {
                newR.setLocation( r.x+r.width-newR.width, r.y+r.height-newR.height );
            }
            else if( dragType == kResizeTopRight )
            {
                newR.setLocation( r.x, r.y+r.height-newR.height );
            }
            else if( dragType == kResizeBottomLeft )
            {
                newR.setLocation( r.x+r.width-newR.width, r.y ); 
            }
            else
            {
                // Covers kResizeBottomRight and kDrag, so the top-left corner stays fixed.
                newR.setLocation( r.x, r.y );
            }
            result = newR;
        }
        return result;
    }
    public void mouseDragged(MouseEvent e)
    {
        try
        {
            Component c = e.getComponent();
            // Computed for moves and resizes alike; it throws if no press came first, and the
            // catch below logs it.
            Point startDrag = getDragOffset(e);
            Rectangle limits = new Rectangle(e.getComponent().getParent().getSize());
            // The parent's area shrunk by 8 pixels on each side; a step is undone only when the
            // component no longer overlaps it at all, so it can still hang partly outside.
            limits.grow(-8, -8);

            if( fDragType == kDrag )
            {
                Point p = c.getLocation();
                Point svLocation = c.getLocation();
                // The offset is the grab point minus the mouse, so subtracting it brings the grab
                // point back under the cursor.
                c.setLocation(p.x-startDrag.x,p.y-startDrag.y);
                if(!limits.intersects(c.getBounds()))
                {
                    c.setLocation(svLocation);
                }                
            }
            else if( fDragType == kResizeTopLeft || fDragType == kResizeTopRight  || fDragType == kResizeBottomLeft  || fDragType == kResizeBottomRight )
            {
               
                Point p = new Point(e.getPoint());
                // Turns the component-local mouse point into parent coordinates, the same space as
                // the bounds.
                p.translate(c.getLocation().x,c.getLocation().y);
                Rectangle svBounds = c.getBounds();
                Rectangle r = new Rectangle(p);
                Rectangle  b = c.getBounds();

                if(fDragType == kResizeTopLeft)
                {
                    // Each branch joins the mouse point with the opposite corner, so that corner
                    // stays put and dragging past it flips the box; for example, bounds
                    // (100,100,50,40) with the mouse at (90,95) give (90,95,60,45).
                    r.add(new Rectangle(new Point(b.x+b.width,b.y+b.height)));                    
                }
                else if(fDragType == kResizeTopRight)
                {
                    r.add(new Rectangle(new Point(b.x,b.y+b.height)));                    
                }
                else if(fDragType == kResizeBottomLeft)
                {
                    r.add(new Rectangle(new Point(b.x+b.width,b.y)));                    
                }
                else if(fDragType == kResizeBottomRight)
                {
                    r.add(new Rectangle(new Point(b.x,b.y)));
                }
                r = handleAspectRatio(r, fDragType);
                c.setBounds(r);
               
                if(!limits.intersects(c.getBounds()))
                {
                    c.setBounds(svBounds);
                }
            }
        }
        catch(Throwable t)
        {
            Debug.debug(t);
        }
    }
    public void mouseMoved(MouseEvent e){}
    public void mouseClicked(MouseEvent e){}
    public void mouseEntered(MouseEvent e){}
    public void mouseExited(MouseEvent e) {}
    public void mousePressed(MouseEvent e)
    {
        try
        {
            // The press point is in component coordinates and is kept for the whole drag.
            fDragPoint = e.getPoint();
            fDragType = getDragType(e);
        }
        catch(Throwable t)
        {
            Debug.debug(t);
        }
    }
    public void mouseReleased(MouseEvent e)
    {
        fDragPoint = null;
    }
    public Point getDragOffset(MouseEvent e)
    {

        
        //Constrain the mouse location to the parent's bounds
        Rectangle limits = new Rectangle(e.getComponent().getParent().getSize());
        limits.grow(-4,-4);
        // The mouse is clamped to the parent shrunk by 4 pixels, so dragging outside the parent
        // moves the component only up to that edge.
        Point mouse = SwingUtilities.convertPoint( e.getComponent(), e.getPoint().x, e.getPoint().y, e.getComponent().getParent() );
        if( mouse.x<=limits.x ) mouse.x=limits.x;
        if( mouse.x>=limits.x+limits.width ) mouse.x=limits.x+limits.width;
        if( mouse.y<=limits.y ) mouse.y=limits.y;
        if( mouse.y>=limits.y+limits.height ) mouse.y=limits.y+limits.height;
        mouse = SwingUtilities.convertPoint( e.getComponent().getParent(), mouse.x, mouse.y, e.getComponent() );

        Point p = mouse;

        // For example, a grab at (10,10) with the mouse now at (15,12) in component space gives
        // (-5,-2); the move then shifts the component by (5,2), putting the grab point back under
        // the mouse.
        Point result = new Point(fDragPoint.x-p.x,fDragPoint.y-p.y);
        //now correct for the fact that mouse has actually moved
        fDragPoint = new Point(p.x+result.x,p.y+result.y);
        return result;
    }
    public int getDragType(MouseEvent e)
    {
        int result = kDrag;
        try
        {
            Component c = e.getComponent();
            Point p = e.getPoint();
            // Tested in this order, so on a component narrower or shorter than twice
            // kSelectionSize the zones overlap and the earlier corner wins; any point outside all
            // four zones means a plain move.
            if( new Rectangle(0,0,kSelectionSize,kSelectionSize).contains(p) )
            {
                result = kResizeTopLeft;
            }
            else if( new Rectangle(c.getSize().width-kSelectionSize,0,kSelectionSize,kSelectionSize).contains(p) )
            {
                result = kResizeTopRight;
            }
            else if( new Rectangle(0,c.getSize().height-kSelectionSize,kSelectionSize,kSelectionSize).contains(p) )
            {
                result = kResizeBottomLeft;
            }
            else if( new Rectangle(c.getSize().width-kSelectionSize,c.getSize().height-kSelectionSize,kSelectionSize,kSelectionSize).contains(p) )
            {
                result = kResizeBottomRight;
            }
        }
        catch(Throwable t)
        {
            Debug.debug(t);
        }
        return result;
    }
    public static Border getBorder(){
        return new Border(){
            // Read once, when the border is created.
            private PortingUI.UISettings us = Porting.getPortingUI().getUISettings();
            public Insets getBorderInsets(Component c)
            {return new Insets(1,1,1,1);}
            public boolean isBorderOpaque()
            {return false;}
            private void drawSelectionMark(Graphics g,int x,int y)
            {
                g.setColor(us.getDarkestGrayColor());
                // Draws at x and y, so each mark covers the corner square that getDragType tests.
                g.fillRect(x,y,5,5);
            }
            public void paintBorder(Component c,Graphics g,int x,int y,int width,int height)
            {
                g.setColor(us.getMidColor());
                g.drawRect(x+1,y+1,width-2,height-2);
                drawSelectionMark(g,x,y);
                drawSelectionMark(g,x+width-kSelectionSize,y);
                drawSelectionMark(g,x,y+height-kSelectionSize);
                drawSelectionMark(g,x+width-kSelectionSize,y+height-kSelectionSize);
            }
        };
    }
}
