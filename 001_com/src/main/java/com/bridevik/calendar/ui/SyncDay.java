/*
 * Builds and paints one day cell of a month grid. The constructor turns a day number, an optional
 * secondary date, an optional event image and two lists of CalendarEvent into up to three child
 * drawables: date text, image and description text, each placed by offsetting its cell-relative
 * rectangle by the cell location. paintComponent paints the cell through the superclass, then the
 * image clipped to the cell, then the description and finally the date, and restores the clip it
 * found. CleanUp releases the children and nulls the fields, so later paints skip them.
 */
package com.bridevik.calendar.ui;

import com.dordefen.shared.swing.SwingValidator;
import com.dordefen.shared.util.Debug;
import com.bridevik.calendar.calendar.CalendarEvent;
import com.bridevik.calendar.main.DrawingPane;
import com.bridevik.calendar.misc.Blob;
import com.bridevik.calendar.template.TemplateDay;
import com.bridevik.calendar.template.TemplateObject;
import com.bridevik.framework.utils.GeometricTransforms;
import com.bridevik.utils.BridevikUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.Vector;

public class SyncDay extends Drawabale
{

    /**
     * Shared empty rectangle handed to the event image's paintComponent on every paint.
     */
    public static final Rectangle kEmptyRect = new Rectangle();
    public SyncText fDescription = null;
    public SyncText fDateText = null;
    public SyncImage fEventImage = null;
    /**
     * Dual-day type set by the constructor; SyncMonth reads it through getDualDateType and draws a
     * middle line in the day frame when it is 1.
     */
    int fDualDayType = 0 ;


    /**
     * Delegates to the main constructor with a dual-day type of 0, whatever the boolean holds.
     */
    public SyncDay(Rectangle descRect, Vector desc,
            Vector userInfo, Font descFont, Color descColor,
            Rectangle dateRect, int theDate, Font dateFont,
            Color dateColor, boolean fill, Color bgColor,
            Rectangle dayLocation, DrawingPane theCanvas, Color frameColor, Rectangle fDayImageRect, Blob eventImage, TemplateObject theTemplateObject, boolean doalDay, String secondaryDate)
    {
        this( descRect,  desc,
                 userInfo,  descFont,  descColor,
                 dateRect,  theDate,  dateFont,
                 dateColor,  fill,  bgColor,
                 dayLocation,  theCanvas,  frameColor,  fDayImageRect,  eventImage,  theTemplateObject,  0, secondaryDate);
    }

    public SyncDay(Rectangle descRect, Vector desc,
            Vector userInfo, Font descFont, Color descColor,
            Rectangle dateRect, int theDate, Font dateFont,
            Color dateColor, boolean fill, Color bgColor,
            Rectangle dayLocation, DrawingPane theCanvas, Color frameColor, Rectangle fDayImageRect, Blob eventImage, TemplateObject theTemplateObject, int doalDayType, String secondaryDate)
    {
        super(dayLocation, 2, 2, theCanvas, false, frameColor, 0, 0, fill, bgColor, 0.0, theTemplateObject);
        fDualDayType = doalDayType;
        fSelectable = false;
        // Days of 0 or less get no date text and no event image; SyncMonth passes -1 for cells
        // outside the month.
        if (theDate > 0)
        {
            // dateRect is relative to the cell, so a copy is moved to page coordinates, e.g.
            // (5,5,20,12) in a cell at (100,200) becomes (105,205,20,12), and the caller's
            // rectangle is left unchanged.
            Rectangle tempDateRect = new Rectangle(dateRect);
            tempDateRect.translate(dayLocation.x, dayLocation.y);
            String date = new Integer(theDate).toString();
            if(secondaryDate != null && secondaryDate.length()>0) {
            	// A secondary date is appended between spaces, e.g. day 7 with "x" gives "7 x ".
            	date += ' ' + secondaryDate + " ";
            }
            Font newFont = new Font(dateFont.getName(), dateFont.getStyle(), dateFont.getSize());
            newFont  = StyledText.getSafeFont(newFont, date);
            FontMetrics fm = getFontMetrics(newFont);
            // The loop below also compares the point size with the rectangle height, so a 14-point
            // font in a 10-pixel-high rectangle drops to 10 even when the width fits. It stops at
            // 3 points, so a long date can still be wider than its rectangle.
            int width = fm.stringWidth(date);
            // shrink the font until the date fits its rectangle
            while ((width > tempDateRect.width || newFont.getSize() > tempDateRect.height) && newFont.getSize() > 3)
            {
                newFont = new Font(newFont.getName(), newFont.getStyle(), newFont.getSize() - 1);
                fm = getFontMetrics(newFont);
                width = fm.stringWidth(date);
            }					
            fDateText = new SyncText(date, newFont, dateColor, tempDateRect, 4, 3,
                    theCanvas, theTemplateObject);
            if (eventImage != null)
            {// draw it:
                Rectangle tempImageRect = new Rectangle(dayLocation);
                Dimension d = eventImage.GetImageSize();
                Rectangle r;
                // Images the file-name check accepts are inset first: cells over 36 pixels each
                // way lose 12 per side and shift 10 left and 10 down, e.g. (0,0,100,80) becomes
                // (2,22,76,56); smaller cells lose 2 per side.
                if (BridevikUtils.owns(eventImage.GetFileName()))
                {
                    if (tempImageRect.width > 36 && tempImageRect.height > 36)
                    {
                        tempImageRect.grow(-12, -12);
                        
                        tempImageRect.translate(-10, 10);
                    }
                    else
                    {
                        tempImageRect.grow(-2, -2);
                    }
                    r = GeometricTransforms.fitInsideRect(d, tempImageRect, true);
                }
                else
                {
                    r = GeometricTransforms.fit(d, tempImageRect, true);
                    // Moves the fitted top two thirds of the way toward the area's top using
                    // integer division, e.g. area top 0 and r.y 30 gives r.y 10; the rectangle
                    // then grows 4 pixels on each side.
                    r.y += 2 * ((tempImageRect.y - r.y) / 3);
                    r.grow(4, 4);
                }
                // tempImageRect becomes the image's page bounds, and r is moved to (0,0) with the
                // same size so it places the picture relative to those bounds.
                tempImageRect = new Rectangle(r);
                r.translate(-1 * tempImageRect.x, -1 * tempImageRect.y);
                fEventImage = new SyncImage(eventImage, tempImageRect, 5, 2, 2, 0.0, theCanvas, theTemplateObject);
                fEventImage.setImageLocation(r);
            }
        }
        // The description exists when either list has entries; desc events come first, then
        // userInfo events, each as a StyledText whose font VerifyTextSize fits to the description
        // rectangle.
        if (desc.size() > 0 || userInfo.size() > 0)
        {
            Rectangle tempDescRect = new Rectangle(descRect);
            tempDescRect.translate(dayLocation.x, dayLocation.y);
            Vector text = new Vector(5, 5);
            for (int i = 0; i < desc.size(); i++)
            {
                CalendarEvent cv = (CalendarEvent)desc.elementAt(i);
                text.addElement(new StyledText(cv.GetDescription(), VerifyTextSize(cv.GetDescription(), cv.GetFont(), tempDescRect), cv.GetColor(), cv.GetJust()));

            }
            for (int i = 0; i < userInfo.size(); i++)
            {
                CalendarEvent cv = (CalendarEvent)userInfo.elementAt(i);
                text.addElement(new StyledText(cv.GetDescription(), VerifyTextSize(cv.GetDescription(), cv.GetFont(), tempDescRect), cv.GetColor(), cv.GetJust()));
            }
            fDescription = new SyncText(tempDescRect, text, theCanvas, theTemplateObject);

        }
    }

    /**
     * Null or blank text keeps the given font; otherwise the text's words go to
     * TemplateDay.getPreferedFont to choose a font for rectangle r.
     */
    private Font VerifyTextSize(String text, Font font, Rectangle r)
    {
        Font result = font;
        if (text != null && text.trim().length()>0)
        {
        	String[] words = split(text);
            result = TemplateDay.getPreferedFont(words, r, font);
        }
        return result;
    }
    

	/**
	 * Splits at word boundaries, trims each piece and drops pieces that are only whitespace, so
	 * punctuation stays as its own entry, e.g. "Team lunch, noon" gives Team, lunch, a comma, and
	 * noon.
	 */
	private String[] split(String text)
	{
		ArrayList<String> words =  new ArrayList<String>(10);
		BreakIterator wb = BreakIterator.getWordInstance();
		wb.setText(text);
		int last = 0;
		int current = wb.next();
		while (current != BreakIterator.DONE)
		{
			String s = text.substring(last, current).trim();
			if(s.length()>0) {
				words.add(text.substring(last, current).trim());
			}
			last = current;
			current = wb.next();
		}
		return words.toArray(new String[0]);
	}
   
    

    public int getDualDateType() {
		return fDualDayType;
	}

    public void CleanUp()
    {// has  fEventImage,fDescription
        new SwingValidator().validate(this);
        super.CleanUp();
        // Each child is checked for null, so a second call skips the children already released.
        if (fDescription != null)
        {
            fDescription.CleanUp();
        }
        fDescription = null;
        if (fDateText != null)
        {
            fDateText.CleanUp();
        }
        fDateText = null;
        if (fEventImage != null)
        {
            fEventImage.CleanUp();
        }
        fEventImage = null;
    }

    public void paintComponent(Graphics g, boolean isPrinting)
    {
        super.paintComponent(g, isPrinting);
        // The clip is saved here and restored at the end, so the image clipping cannot leak into
        // later painting; this also covers an exception that skips the inner restore.
        Shape svClip = ((Graphics2D)g).getClip();
        if (fEventImage != null)
        {
            try
            {
                Shape svClip2 = g.getClip();
                Rectangle r = GetLocation();
                // Clips the image to the cell, since the non-inset branch grows it 4 pixels past
                // its fitted size; a failure is logged and the texts are still painted.
                g.clipRect(r.x, r.y, r.width, r.height);
                fEventImage.paintComponent(g, isPrinting, kEmptyRect, 0);
                g.setClip(svClip2);
            }
            catch(Exception e)
            {
            	Debug.debug(e);
            }
        }
        if (fDescription != null)
        {
            // Text is drawn on a background only when an image exists and the check on its PDF
            // image name fails; the description also gets the cell bounds.
            fDescription.setDrawOnBackground(fEventImage != null && !BridevikUtils.owns(fEventImage.getPDFImageName()), GetLocation());
            fDescription.paintComponent(g, isPrinting);
        }
        if (fDateText != null)
        {
            fDateText.setDrawOnBackground(fEventImage != null && !BridevikUtils.owns(fEventImage.getPDFImageName()), null);
            int x = fDateText.getFontHeight();
            Rectangle r = fDateText.GetLocation();
            // A font taller than the date rectangle grows it upward with the bottom edge kept,
            // e.g. height 10 and font height 14 give delta 5, moving y up 5 and making height 15.
            if (x > r.height)
            {
                int delta = x - r.height + 1;
                r.y -= delta;
                r.height += delta;
            }
            // A left edge more than 2 pixels inside the cell moves to the cell's x plus 2, keeping
            // the right edge, e.g. cell x 100 and r.x 110 give t 8, r.x 102 and width plus 8.
            if (r.x - 2 > fLocation.x)
            {
                int t = r.x - fLocation.x - 2;
                r.x -= t;
                r.width += t * 1;
            }
            // A bottom more than 2 pixels below the cell's bottom is shifted up to 2 pixels above
            // it, e.g. cell bottom 200 and text bottom 205 give t 7 and a new bottom of 198.
            if (r.y + r.height - 2 > fLocation.y + fLocation.height)
            {
                int t = r.y + r.height - fLocation.y - fLocation.height + 2;
                r.y -= t;
            }
            fDateText.Resize(new Rectangle(r));
            fDateText.paintComponent(g, isPrinting);
        }
        ((Graphics2D)g).setClip(svClip);
    }

}
