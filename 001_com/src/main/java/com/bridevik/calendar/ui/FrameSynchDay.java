/*
 * Day cell that paints like SyncDay and then outlines its description, date and event-image areas.
 * Three extra Drawabale objects are built over the same rectangles given to the superclass. Each
 * is framed with width 1 and no fill, and they paint after the day itself, so the outlines sit on
 * top of its content.
 */
package com.bridevik.calendar.ui;

import com.bridevik.calendar.main.DrawingPane;
import com.bridevik.calendar.misc.Blob;
import com.bridevik.calendar.template.TemplateObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Vector;

/*-------------------------------------------
                 FrameSynchDay
-------------------------------------------*/

public class FrameSynchDay extends SyncDay
{
  /**
   * Outline drawn over the description rectangle.
   */
  Drawabale fFrameDescription = null;
  /**
   * Outline drawn over the date rectangle.
   */
  Drawabale fFrameDateText = null;
  /**
   * Outline drawn over the event-image rectangle.
   */
  Drawabale fFrameEventImage = null;

  /*-------------------------------------------
                        FrameSynchDay
    -------------------------------------------*/
  
  public FrameSynchDay(Rectangle descRect, Vector desc, Vector userInfo, Font descFont, Color descColor, Rectangle dateRect, int theDate, Font dateFont, Color dateColor, Color bgColor, 
      Rectangle dayLocation, DrawingPane theCanvas, Color frameColor, Rectangle fDayImageRect, Blob eventImage, TemplateObject theTemplateObject)
  {
    super(descRect, desc, userInfo, descFont, descColor, dateRect, theDate, dateFont, dateColor, false, bgColor, dayLocation, theCanvas, frameColor, fDayImageRect, eventImage, 
          theTemplateObject, false, "");

    // Yellow frames the description, red the date and blue the image; fill is false, so only the
    // frame lines appear.
    fFrameDescription = new Drawabale(descRect, 2, 2, theCanvas, true, Color.yellow, 1, 0, false, Color.yellow, 0.0, theTemplateObject);
    fFrameDateText = new Drawabale(dateRect, 2, 2, theCanvas, true, Color.red, 1, 0, false, Color.red, 0.0, theTemplateObject);
    fFrameEventImage = new Drawabale(fDayImageRect, 2, 2, theCanvas, true, Color.blue, 1, 0, false, Color.blue, 0.0, theTemplateObject);
  }

  /*-------------------------------------------
                        paintComponent
    -------------------------------------------*/
  
  public void paintComponent(Graphics g, boolean isPrinting)
  {
    // The day's own content paints first, so the outlines cover it.
    super.paintComponent(g, isPrinting);
    
    fFrameDescription.paintComponent(g, isPrinting);
    fFrameEventImage.paintComponent(g, isPrinting);
    // The date outline paints last, so it wins wherever the rectangles overlap.
    fFrameDateText.paintComponent(g, isPrinting);
  }
}
