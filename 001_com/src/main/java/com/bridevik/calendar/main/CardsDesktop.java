/*
 * Paints a shaded fold marker beside the canvas for cards with more than two panels, based on
 * which panel is being shown. GetPageTypeForDrawing combines the template's signed doc type with
 * the current page index to pick one of the k constants. getVisualEffect turns that constant into
 * a path placed against the canvas bounds. paint fills and outlines the path within the viewport
 * clip, after the normal painting.
 */
package com.bridevik.calendar.main;

import com.dordefen.shared.swing.SwingValidator;
import com.bridevik.porting.Porting;
import com.bridevik.porting.PortingUI;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;

/**
 *This draws the page shading for fold types 
 */
public class CardsDesktop extends Desktop
{
   
    /**
     * kIgnore means nothing is drawn; each other value pairs a panel position (front, centre,
     * back) with a vertical or horizontal layout.
     */
    public static final int kIgnore = 0;
    public static final int kFrontVertical = 1;
    public static final int kCenterVertical = 2;
    public static final int kBackVertical = 3;
	public static final int kFrontHorizontal = 4;
    public static final int kCenterHorizontal = 5;
    public static final int kBackHorizontal = 6;
    
	public CardsDesktop(BaseWindow theWindow, DrawingPane theCanvas)
	{
		super(theWindow, theCanvas);
	}
	
	public void CleanUp()
	{
	    new SwingValidator().validate(this);
	    super.CleanUp();
	}
	
	public void doLayout()
	{
        super.doLayout();
    }
    
    private int GetPageTypeForDrawing()
    {
        // A positive doc type means vertical and a negative one horizontal; only an absolute value
        // above 2 draws anything. Page indexes 0, 1 and 2 map to front, centre and back; any other
        // index, or a doc type from -2 to 2, stays kIgnore. For example, doc type -3 on page 1
        // gives kCenterHorizontal.
        int result = kIgnore;
        int sides = fTheCanvas.GetTemplate().GetTemplateDocType();
        boolean vertival = (sides > 0);
        sides = Math.abs(sides);
        if(sides > 2)
        {
            int pageIndex = fTheCanvas.GetCurrentPage().GetPageIndex();
            switch(pageIndex)
            {
            case 0:
                result = vertival ? kFrontVertical : kFrontHorizontal;
                break;
            case 1:
                result = vertival ? kCenterVertical : kCenterHorizontal;
                break;
            case 2:
                result = vertival ? kBackVertical : kBackHorizontal;
                break;
            }
        }
        return result;
    }
	
	public void UpdateSize()
	{
		super.UpdateSize();
        repaint();
	}
    
    /**
     * Front and back types make 36-pixel triangles outside a canvas corner, and centre types make
     * a fold line that extends 16 pixels past both edges. For kFrontVertical with bounds x 10, y
     * 50, width 400, the points are (10,50), (374,14) and (374,50). closePath turns the two-point
     * centre paths into a line and back.
     */
    private GeneralPath getVisualEffect(int pageType, Rectangle viewRect)
    {
        GeneralPath path = new GeneralPath();

        switch(pageType)
        {
        case kFrontVertical:
            path.moveTo( viewRect.x, 
                         viewRect.y ); 
            path.lineTo( viewRect.x + viewRect.width - 36, 
                        viewRect.y - 36);
            path.lineTo(viewRect.x + viewRect.width - 36, 
                         viewRect.y );
            break;
        case kCenterVertical:
            path.moveTo( viewRect.x + viewRect.width / 2, 
                         viewRect.y - 16);
            path.lineTo( viewRect.x + viewRect.width / 2, 
                         viewRect.y + viewRect.height + 16);
            break;
        case kBackVertical:
            path.moveTo( viewRect.x + viewRect.width, 
                         viewRect.y + viewRect.height);
            path.lineTo( viewRect.x + 36,             
                         viewRect.y + viewRect.height + 36 );
            path.lineTo( viewRect.x + 36,            
                         viewRect.y + viewRect.height );
            break;
        case kFrontHorizontal:
            path.moveTo( viewRect.x, viewRect.y);
            path.lineTo( viewRect.x - 36, viewRect.y + viewRect.height - 36);
            path.lineTo( viewRect.x, viewRect.y + viewRect.height - 36);
            break;
        case kCenterHorizontal:
            path.moveTo( viewRect.x - 16, viewRect.y + viewRect.height/2 );
            path.lineTo( viewRect.x + viewRect.width + 16, viewRect.y + viewRect.height/2 );
            break;
        case kBackHorizontal:
            path.moveTo( viewRect.x + viewRect.width, viewRect.y);
            path.lineTo( viewRect.x + viewRect.width + 36, viewRect.y + viewRect.height - 36);
            path.lineTo( viewRect.x + viewRect.width, viewRect.y + viewRect.height - 36);
            break;
        case kIgnore:
        default:
        }
        path.closePath();
        return path;
    }
    
	public void paint(final Graphics g)
	{
        PortingUI.UISettings us = Porting.getPortingUI().getUISettings();
        super.paint(g);
        int pageType = GetPageTypeForDrawing();
        if(pageType != kIgnore)
        {
            // Drawing is limited to the viewport rectangle set by setClipToUse; the earlier clip
            // is put back at the end.
            Shape old_clip = g.getClip();
            Rectangle clipRect = useForClip;
            g.setClip(clipRect);
            fTheCanvas.getBounds();
            Shape path = getVisualEffect(pageType, fTheCanvas.getBounds());
            // The current stroke is saved so the round one-pixel stroke used here does not stay on
            // the Graphics.
            Stroke s = ((Graphics2D)g).getStroke();
            ((Graphics2D)g).setStroke(new BasicStroke(1, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            ((Graphics2D)g).setColor(us.getLightestGrayColor());
            ((Graphics2D)g).fill(path);
            ((Graphics2D)g).setColor(us.getMediumGrayColor());
            ((Graphics2D)g).draw(path);
            ((Graphics2D)g).setStroke(s);
            g.setClip(old_clip);
        }
	}
}
