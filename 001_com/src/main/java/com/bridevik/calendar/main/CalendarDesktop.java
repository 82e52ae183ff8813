/*
 * Draws a spiral binding strip over the drawing canvas for templates that ask for one. getSpiral
 * builds the strip image, and ResetImage caches it in fSpiral the first time. ResetImage also
 * places the strip from the canvas bounds and scale on every layout and resize, and paint then
 * draws it on top of the child components. CleanUp drops both the image and its rectangle.
 */
package com.bridevik.calendar.main;

import com.dordefen.shared.swing.SwingValidator;
import com.dordefen.shared.util.Debug;
import com.bridevik.imaging.Imaging;
import com.bridevik.utils.BridevikUtils;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;

public class CalendarDesktop extends Desktop  
{
  /**
   * Stays null when the template's drawSpiralType is 0; a null value turns off spiral painting in
   * paint.
   */
  BufferedImage fSpiral = null;
  
  /**
   * Set only once fSpiral exists, in this panel's coordinates, taken from the canvas bounds.
   */
  Rectangle fSpiralLocation;

  public CalendarDesktop(BaseWindow theWindow, DrawingPane theCanvas)
  {
    super(theWindow, theCanvas);
  }
  
  public void CleanUp()
  {
    new SwingValidator().validate(this);
    super.CleanUp();
    fSpiral = null;
    fSpiralLocation = null;
  }
  
  public void doLayout()
  {
    // The spiral rectangle is recomputed before the layout runs, so it follows the canvas size.
    ResetImage();
    super.doLayout();
  }  
  
  public static BufferedImage getSpiral(boolean singlePage)
  {
    return getSpiral(singlePage, 1);
  }
  
  /**
   * Type 1 tiles a base image 59 times across, so a 20-pixel-wide base gives a 1180-pixel strip.
   * The two-page version first draws an 8-pixel black bar along the middle, inset by 2 pixels at
   * each end, under the tiles. Any other type gives a plain 1000 by 9 light grey bar with 8
   * transparent pixels at each end. An exception is logged, and the method returns null if the
   * base image failed to load.
   */
  public static BufferedImage getSpiral(boolean singlePage, int spiralType)
  {
    BufferedImage result = null;
    
    try
    {
      if(spiralType == 1)
      {
        
        String fileName = singlePage ? "spiral_top.png" : "spiral_middle.png";
        
        final BufferedImage baseSpiral = Imaging.getBufferedImage(new File(BridevikUtils.getResourceDir(), fileName));
        
        final int times = 59;
        
        result = new BufferedImage(baseSpiral.getWidth() * times, baseSpiral.getHeight(),
                                   BufferedImage.TYPE_INT_ARGB);
        
        final Graphics g = result.getGraphics();
        
        if (!singlePage)
        {
          g.setColor(Color.BLACK);
          g.fillRect(2, result.getHeight() / 2 - 4, result.getWidth() - 4, 8);
        }
        
        for (int x = 0; x < result.getWidth(); x += baseSpiral.getWidth())
        {
          g.drawImage(baseSpiral, x, 0, null);
        }
        
        g.dispose();
      }
      else
      {
        result = new BufferedImage(1000, 9, BufferedImage.TYPE_INT_ARGB);
        
        final Graphics g = result.getGraphics();
        
        g.setColor(Color.lightGray);
        g.fillRect(8, 0, result.getWidth() - 16, result.getHeight());
      }
    }
    catch (final Exception e)
    {
      Debug.debug(e);
    }
    
    return result;
  }
  

  
  public void ResetImage()
  {
    // The image is built only on the first call that finds a spiral type; later calls reuse it and
    // only move it.
    if(fSpiral == null && fTheCanvas.GetTemplate().drawSpiralType() != 0)
    {
      fSpiral = CalendarDesktop.getSpiral(
                                     fTheCanvas.GetTemplate().GetPagesPerSheet() == 1,
                                     fTheCanvas.GetTemplate().drawSpiralType() );
    }
    
    int nukOfPages = fTheCanvas.GetTemplate().GetPagesPerSheet();
    final Rectangle viewRect = fTheCanvas.getBounds();
    
    if (fSpiral != null)
    {
      // scale the spiral to match the image
      final int spiralHeight = (int)(fSpiral.getHeight() * fTheCanvas.GetScale()) / 2;
      
      // The strip spans the full canvas width and is centred vertically on a line. With one page
      // per sheet that line is the canvas top edge, otherwise the canvas midline. For example,
      // with y 0, height 500 and strip height 30, it starts at 250 - 15 = 235.
      fSpiralLocation = new Rectangle(viewRect.x,
                                      (viewRect.y + (nukOfPages == 1 ? 0 : viewRect.height >> 1)) - (spiralHeight >> 1),
                                      viewRect.width, spiralHeight);
    }
    
    repaint();
  }

  public void UpdateSize()
  {
    super.UpdateSize();
    ResetImage();
  }

  public void paint(final Graphics g)
  {
    super.paint(g);
    
    if (fSpiral != null)
    {
      // The whole source image is stretched into fSpiralLocation after super.paint, so the strip
      // lies over the canvas.
      g.drawImage(fSpiral, fSpiralLocation.x, fSpiralLocation.y, fSpiralLocation.x + fSpiralLocation.width,
                  fSpiralLocation.y + fSpiralLocation.height, 0, 0, fSpiral.getWidth(fTheCanvas), fSpiral
                      .getHeight(fTheCanvas), fTheCanvas);
    }    
  }
}
