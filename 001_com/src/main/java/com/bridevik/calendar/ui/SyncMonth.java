/*
 * Lays out and paints a month grid of day drawables under a row of day headers, and forwards user
 * actions on it to the command handler or the MonthCanvas. SetMonthInfo asks the template for one
 * day per grid cell and then for the header items, which paintComponent takes from the last seven
 * entries of fDays. paintComponent reads sizes, frame style and transparency from the TemplateDay
 * and paints five rows of seven cells, each cell's contents followed by its frame, then the header
 * row. Dragging, key handling and isLocked all follow getBaseGridItemLocked. MoveIt keeps the
 * TemplateDay location in step with this drawable, and the static getDayFrame and drawDayFrame
 * build and draw the frame shapes chosen by a numeric type.
 */
package com.bridevik.calendar.ui;

import com.bridevik.Messages;
import com.bridevik.calendar.calendar.CalendarMgr;
import com.bridevik.calendar.commands.Command;
import com.bridevik.calendar.controllers.ExporrtUtils;
import com.bridevik.calendar.main.DrawingPane;
import com.bridevik.calendar.main.JPopupFactory;
import com.bridevik.calendar.main.MonthCanvas;
import com.bridevik.calendar.template.TemplateCommands;
import com.bridevik.calendar.template.TemplateDay;
import com.bridevik.calendar.template.TemplateObject;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.Vector;

public final class SyncMonth extends BaseSyncMonth
{

    /**
     * The constructor's template object cast to TemplateDay; it supplies sizes, frame settings and
     * the header height.
     */
    TemplateDay fTemplateDay = null;

    /** Creates a new instance of SyncMonth */
    public SyncMonth(Rectangle monthLocation, DrawingPane theCanvas, TemplateObject theTemplateObject)
    {
        super(monthLocation, theCanvas, theTemplateObject);
        fTemplateDay = (TemplateDay)theTemplateObject;
    }


    /**
     * startDay is the grid column of day 1, and at least 35 cells are made, e.g. startDay 3 with
     * 31 days gives cells 3 to 33 for days 1 to 31 and -1 for cells 0 to 2 and 34. New cells are
     * appended to fDays without clearing it.
     */
    public void SetMonthInfo(int monthIndex, CalendarMgr theCalendar, TemplateCommands theTemplate)
    {
        int startDay = theCalendar.Date2Cell(monthIndex, 1).x;
        int lastDay = Math.max(5 * 7, startDay + theCalendar.MonthDays(monthIndex));
        if (fDays == null)
        {
            fDays = new Vector(5 * 7, 5);
        }
        for (int i = 0; i < lastDay; i++)
        {
            if (i >= startDay && i < startDay + theCalendar.MonthDays(monthIndex))
            {
                fDays.addElement(theTemplate.CreateDay(i, i - startDay + 1, monthIndex));
            }
            else
            {
                fDays.addElement(theTemplate.CreateDay(i, -1, monthIndex));
            }
        }
        theTemplate.CreateDaysHeader(fDays);
    }

    public boolean DoesHandleKey(int keyCode)
    {
        boolean locked = getCommandHandler().getBaseGridItemLocked();
        return !locked;
    }

    /**
     * Pushes the moved location into the template so both keep the same position; it always
     * reports true.
     */
    public boolean MoveIt(Point delta)
    {
        MoveBy(delta.x, delta.y);
        fTemplateDay.UglySetLocation(fLocation);
        return true;
    }

    /**
     * A locked grid returns no command, so nothing moves.
     */
    public Command DoMouseDragged(Vector selectedDrawbales, Vector selectedTemplteObjects, Point prevMouse, MouseEvent e) throws Exception
    {
        boolean f = canDrag();
        if (f == true)
        {
            return super.DoMouseDragged(selectedDrawbales, selectedTemplteObjects, prevMouse, e);
        }
        else
        {
            return null;
        }
    }

    public boolean DoMouseMoved(MouseEvent e)throws Exception {
        boolean result = super.DoMouseMoved(e);
        // The tooltip is set after the superclass handling on every mouse move.
        fTheCanvas.setToolTipText(Messages.getString("SyncMonth.ENTER_EVENT_TEXT")); //$NON-NLS-1$
        return result;
    }
    
    protected boolean isLocked()
    {
        boolean f = canDrag();
        return !f;
    }

    public boolean canDrag()
    {
        boolean locked = getCommandHandler().getBaseGridItemLocked();
        return !locked;
    }

    /**
     * Only customizable templates react. The header strip is scaled to canvas coordinates before
     * it is tested against the last click; a click there opens the days-header settings, and a
     * click anywhere else inserts an event at that point.
     */
    public void DoDoubleClick()
    {
        if (fTheTemplateObject.IsCustomizable())
        {
            Rectangle header = new Rectangle(fLocation.x, fLocation.y, fLocation.width, fTemplateDay.GetHeaderHighet());
            header = fTheCanvas.ScaleRect(header);
            if (header.contains(fLastClick))
            {
                getCommandHandler().jMenuPersonalCalendarlookDaysHeaderActionPerformed(null);
            }
            else
            {
                InsertEventActionPerformed(null);
            }
        }
    }



    public javax.swing.JPopupMenu BuildPopUp()
    {
        JPopupFactory popup = new JPopupFactory();
        // Calendar commands and a separator appear only for customizable templates; the cut, copy
        // and paste set is always added, with the window clipboard's content state passed in.
        if (fTheTemplateObject.IsCustomizable())
        {
        	popup.addCalendarCommands(this);
            popup.addSeperator();
        }
        popup.addCutCopySet(GetCurrentPage(), false, GetWindow().GetClipboard().hasContent());
        return popup.getPopup();
    }

   

    /**
     * These menu handlers ignore their event and forward to the command handler with null.
     */
    public void DateLocationActionPerformed(java.awt.event.ActionEvent e)
    {
        getCommandHandler().jMenuPersonalCalendarlookDateLocationActionPerformed(null);
    }

    public void DaysHeaderActionPerformed(java.awt.event.ActionEvent e)
    {
        getCommandHandler().jMenuPersonalCalendarlookDaysHeaderActionPerformed(null);
    }

    public void ColorsAndFontsActionPerformed(java.awt.event.ActionEvent e)
    {
        getCommandHandler().jMenuPersonalCalendarlookColorsFontsActionPerformed(null);
    }

    public void DayContentsActionPerformed(java.awt.event.ActionEvent e)
    {
        getCommandHandler().jMenuPersonalCalendarlookDayContentsActionPerformed(null);
    }

    public void DayStyleActionPerformed(java.awt.event.ActionEvent e)
    {
        getCommandHandler().jMenuPersonalCalendarlookDayFrameStyleActionPerformed(null);
    }

    public void InsertEventActionPerformed(java.awt.event.ActionEvent e)
    {
        ((MonthCanvas)fTheCanvas).InsertEvent(fLastClick);
    }

    public void ManageEventActionPerformed(java.awt.event.ActionEvent e)
    {
        ((MonthCanvas)fTheCanvas).ManageEvents();
    }

	public int GetDrawingAdjustment() {
		return fTemplateDay.GetHeaderHighet();
	}

	/**
	 * Type 5 cuts each corner with a straight edge corenrAngale long on both axes, e.g. x 0, y 0,
	 * 100 by 80 with 10 starts at (0,10) and runs down to (0,70) and over to (10,80). Type 4
	 * rounds the corners with quadratic curves whose control point is the corner itself. Any other
	 * type gives the plain rectangle.
	 */
	public static Shape getDayFrame(int type,   int corenrAngale,   int x,   int y,   int width,   int height) {
		Shape result; 
		if(type == 5) {//cut corners frame
			GeneralPath path = new GeneralPath(); 
			
			path.moveTo(x, y+corenrAngale);
			path.lineTo(x, y+height-corenrAngale);
			path.lineTo(x+corenrAngale, y+height);
			path.lineTo(x+width-corenrAngale, y+height);		
			path.lineTo(x+width, y+height-corenrAngale);
			path.lineTo(x+width, y+corenrAngale);
			path.lineTo(x+width-corenrAngale, y);
			path.lineTo(x+corenrAngale, y);		
			path.lineTo(x, y+corenrAngale);
			path.closePath();
			result = path ;
		}
		else if(type == 4) {//draw rounded union frame
			GeneralPath path = new GeneralPath();
			path.moveTo(x, y+corenrAngale);			
			path.lineTo(x, y+height-corenrAngale);
			path.quadTo(x, y+height, x+corenrAngale, y+height);
			path.lineTo(x+width-corenrAngale, y+height);
			path.quadTo(x+width, y+height, x+width, y+height-corenrAngale); 
			path.lineTo(x+width, y+corenrAngale);
			path.quadTo(x+width, y, x+width-corenrAngale, y);
			path.lineTo((float)x+corenrAngale, y);
			path.quadTo(x, y, x, y+corenrAngale);
			path.closePath();
			result = path ;
		}
		else {//Rectangular
			result =  new Rectangle(x, y, width, height);
		}
		return result ;
	}

	/**
	 * Draws the rectangle outline with the given stroke width, adds a line at half height when
	 * dualType is 1, and restores the previous stroke.
	 */
	public static void drawDayFrame(float frameWidth,
			Color frameColor, Graphics g, int x, int y, int width, int height, int dualType)  {

		Stroke svStroke = ((Graphics2D)g).getStroke();
		((Graphics2D)g).setStroke(new BasicStroke(frameWidth));
		g.setColor(frameColor);
		g.drawRect(x, y, width, height);
		if(dualType == 1) {
			g.drawLine(x, y+height/2, x+width, y+height/2);
		}
		((Graphics2D)g).setStroke(svStroke);
	}

	public static void drawDayFrame(int type,   Point partial,   int corenrAngale, boolean fillBackground, 
			Color backgroundColor, float frameWidth,  Color frameColor, Graphics g, int x, int y, int width, int height, int dualType)  {
		// Type 1 draws nothing, and any type outside 1 to 5 also draws nothing.
		if(type == 1) {
			//draw no frame
		}
		else if(type == 2) {
			drawDayFrame(frameWidth, frameColor, g, x, y, width, height, dualType);
		}
		else if(type == 3) {//draw an L frame
			Stroke svStroke = ((Graphics2D)g).getStroke();
			((Graphics2D)g).setStroke(new BasicStroke(frameWidth));
			g.setColor(frameColor);			
			// Type 3 draws an L at the bottom-left, partial.y pixels up and partial.x pixels
			// across; a dual day repeats it at half height with the vertical part capped at half
			// the height.
			g.drawLine(x, y+height, x, y+height-partial.y);
			g.drawLine(x, y+height-1, x+partial.x, y+height-1);
			if(dualType == 1) {
				g.drawLine(x, y+height/2, x+partial.x, y+height/2);
				g.drawLine(x, y+height/2, x, y+height/2-Math.min(height/2,partial.y));
			}

			((Graphics2D)g).setStroke(svStroke);
		}
		else if(type == 4 || type == 5) {
			Shape path = getDayFrame(type, corenrAngale, x, y, width, height);
			// XOR of the full cell and the frame shape leaves only the corner pieces outside the
			// shape; filling them with the background colour, or white, hides day content painted
			// there.
			Area externalPart = new Area(new Rectangle2D.Float(x, y, width, height));
			externalPart.exclusiveOr(new Area(path));
			g.setColor(fillBackground?backgroundColor:Color.white);
			((Graphics2D)g).fill(externalPart);
			g.setColor(frameColor);
			Stroke svStroke = ((Graphics2D)g).getStroke();
			((Graphics2D)g).setStroke(new BasicStroke(frameWidth));
			((Graphics2D)g).draw(path);
			if(dualType == 1) {
				g.drawLine(x+9, y+height/2, x+width-18, y+height/2);				
			}
			((Graphics2D)g).setStroke(svStroke);
		}
	}

	public void paintComponent (Graphics g, boolean isPrinting)
	{ 
		Color frameColor = fTemplateDay.GetFrameColor();
		Dimension daySize = fTemplateDay.GetDaySize();
		int columnSum = 7;
		int headerHeight = fTemplateDay.GetHeaderHighet();
		int frameType = fTemplateDay.GetFrameType();
		int frameAngle = fTemplateDay.GetRoundedFrameAngale();
		float frameWidth = fTemplateDay.GetFrameWidth();
		// Special PNG export forces black 2-pixel frames whatever the template says.
		if(ExporrtUtils.isSpecialPNGExport()){
			frameColor = Color.BLACK;
			frameWidth = 2.0f;
		}
		int fadeLevel = fTemplateDay.getTransapency();
		// A white layer with alpha fadeLevel/100 is drawn under the days, e.g. 40 gives 0.4;
		// AlphaComposite rejects an alpha above 1, so values over 100 throw.
		if(fadeLevel > 0){
			BufferedImage pbi = new BufferedImage(fLocation.width ,fLocation.height , BufferedImage.TYPE_INT_ARGB);
			Graphics2D g2d = pbi.createGraphics();
			g2d.setColor(Color.WHITE);
			g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, fadeLevel/100f));
			g2d.fillRect(0, 0, pbi.getWidth(), pbi.getHeight());
			g2d.dispose();
			g.drawImage(pbi, fLocation.x, fLocation.y, null);			
		}
		// y starts one day height above the first row, so the step at the top of the row loop
		// lands the first row just below the header.
		int y = fLocation.y+headerHeight-daySize.height;

		for (int j = 0; j < 5; j++)				
		{
			Shape svClip = ((Graphics2D)g).getClip();
			int x = fLocation.x;
			y += daySize.height;
			for (int i = 0; i < 7; i++){
				// For frame types 4 and 5 the day's contents are clipped to its frame shape; the
				// clip is restored before the frame is drawn so the frame itself is not cut.
				if(frameType == 5 || frameType == 4)
				{
					Shape frameClip = getDayFrame(frameType,   frameAngle,   x, y, daySize.width, daySize.height);			
					((Graphics2D)g).clip(frameClip);
				}
				Drawabale day = (Drawabale)fDays.elementAt(j*columnSum + i);
				int dualType = day instanceof SyncDay ?((SyncDay) day).getDualDateType():0;
				day.paintComponent(g, isPrinting);
				// In the fifth row, a day that exists one row further down is painted in the same
				// pass, e.g. with 36 days plus 7 headers, cell 35 is painted when i is 0. Its
				// frame uses the fifth-row day's dual type.
				if(j*columnSum + i >= 28 && (j+1)*columnSum + i < fDays.size()-7){
					day = (Drawabale)fDays.elementAt((j+1)*columnSum + i);
					day.paintComponent(g, isPrinting);
				}
				((Graphics2D)g).setClip(svClip);
				// Partial frame measures are percentages of the cell, e.g. (50,30) on a 100 by 80
				// cell gives (50,24).
				Point p = fTemplateDay.getPartialFrameMesures();
				drawDayFrame(frameType, new Point((p.x *daySize.width)/100, (p.y *daySize.height)/100),   frameAngle,
						fTemplateDay.GetRoundedFrameHasBackground(), fTemplateDay.GetRoundedFrameBackgroundColor(),
						frameWidth, frameColor, g, x, y, daySize.width, daySize.height, dualType);
				
				x += daySize.width;				
			}//for(int i = 0; i < 7; i++)
		}//for(int j = 0; j < 5; j++)
		int x = fLocation.x ;
		y = fLocation.y ;
		for (int i = 0; i < 7; i++)
		{
			// Header cells are the last seven entries, drawn along the top of the location at
			// header height with no dual line.
			Drawabale day = (Drawabale)fDays.elementAt(fDays.size()-7 + i);
			day.paintComponent(g, isPrinting);
			Point p = fTemplateDay.getPartialFrameMesures();
			// the header row gets a plain rectangle instead of a rounded frame
			drawDayFrame(frameType != 5 && frameType != 4 ? frameType : 2,
					new Point((p.x *daySize.width)/100, (p.y *headerHeight)/100), Math.min(frameAngle, headerHeight/2) ,
					fTemplateDay.GetRoundedFrameHasBackground(), fTemplateDay.GetRoundedFrameBackgroundColor(),
					frameWidth, frameColor, g, x, y, daySize.width, headerHeight, 0);

			x += daySize.width;

		}
		
		// The enclosing outline of seven columns by header plus five rows is drawn only for frame
		// types 4 and 5, in the frame colour left set by the header frames and with g's original
		// stroke.
		if(fTemplateDay.GetRoundedFrameDrawFramed()) {

			Rectangle enclosingFrame = new Rectangle(fLocation) ;
			enclosingFrame.width =  daySize.width * 7;
			enclosingFrame.height = headerHeight + 5* daySize.height;
			if(frameType == 5) {
				g.drawRect(enclosingFrame.x, enclosingFrame.y, enclosingFrame.width, enclosingFrame.height);
			}
			else if(frameType == 4) {
				g.drawRect(enclosingFrame.x, enclosingFrame.y, enclosingFrame.width, enclosingFrame.height);
			}
		}
		// Selection marks are painted last so they sit above the days and frames.
		this.paintSelectionInNeeded(g);
	}

	
}
