/*
 * Draws a string inside a rectangle, wrapping it into lines with a LineBreakMeasurer that also
 * breaks at newline characters, and places the block by vertical and horizontal justification
 * codes. The static DrawTextBox methods build a throwaway instance, set its bounds to the target
 * rectangle and call paintComponent on the given Graphics directly, so the text lands at the
 * rectangle's own coordinates. GetTextHeight repeats the line-breaking loop of paintComponent to
 * measure the block, which the painter uses for vertical placement and getTextBoxBounds uses for
 * the height it reports. Both loops take line ends from getNextLineLimit and rely on the blank the
 * constructor appends.
 */
package com.dordefen.shared.util;

import com.dordefen.shared.swing.safe.SafeJComponent;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.text.CharacterIterator;

/**
 * A Class to Support Justified Text Display.
 * <p>
 */
public class SimpleTextBox extends SafeJComponent

{
  //    Justification Codes
  //    -------------------

  public static  final  int     LEFT            = 1;
  public static  final  int     CENTER          = 2;
  public static  final  int     RIGHT           = 3;
  public static  final  int     TOP             = 4;
  public static  final  int     BOTTOM          = 5;
  public static  final  int     ORIGINAL        = 6;
  public static  final  int     SCALE           = 7;

  /**  Argument for setting frame    */
  public static final boolean   FRAME           = true;
  public static final boolean   NOFRAME         = false;
  private Color                 fFrameColor     = Color.black;
  private Color                 fBgColor        = Color.white;
  /**
   * paintComponent treats any vertical code other than TOP and CENTER as bottom, and any
   * horizontal code other than RIGHT and CENTER as left.
   */
  private int                   fvJust          = CENTER,
                                fhJust          = CENTER;
  private boolean               fFrame          = NOFRAME,
                                fBackground     = false; 

  /**  Argument for optional background    */
  public static final boolean   FILL            = true;
  public static final boolean   NOFILL          = false;

  private String                fTheText;
  private Font                  fTheFont;
  private Color                 fTheColor;
  
  private boolean drawOutline = false;
    

  /**
   * Width comes from a one-line layout of the text, cut to its first col characters only when the
   * text is longer than col+2. The height is then replaced by the wrapped height of the whole text
   * at that width, measured by a throwaway box. Example: col 10 and a 30-character text measure
   * the first 10 characters for the width.
   */
  public static Rectangle getTextBoxBounds(Graphics g, StyledText text, int col)
  {
    FontRenderContext frc = ((Graphics2D)g).getFontRenderContext();
    TextLayout layout = new TextLayout( text.GetText().length() > col + 2 ?  text.GetText().substring(0, col) : text.GetText(), text.GetFont(), frc);
    Rectangle result = layout.getBounds().getBounds();
    SimpleTextBox box = new SimpleTextBox(text.GetText(), text.GetFont(), Color.BLACK);
    box.setBounds(result);
    result.height = box.GetTextHeight(); 
    return result;
  }
  
  public static Rectangle getTextBoxBounds(Graphics g, StyledText text)
  {
    FontRenderContext frc = ((Graphics2D)g).getFontRenderContext();
    TextLayout layout = new TextLayout(text.GetText(), text.GetFont(), frc);
    // No wrapping here: the bounds are those of a single line of layout.
    return layout.getBounds().getBounds();
  }
  
  public static void DrawTextBox(Graphics g, Rectangle loc, StyledText text, int vJust, int hJust)
  {
    DrawTextBox(g, loc, text, vJust, hJust, NOFRAME, Color.white, NOFILL, Color.white);    
  }

  public static void DrawTextBox(Graphics g, Rectangle loc, StyledText text, int vJust, int hJust, boolean frame, Color frameColor, boolean bg, Color bgColor)
  {
    DrawTextBox(g, loc, text, vJust, hJust, frame, frameColor, bg, bgColor, false);
  }
  
  public static void DrawTextBox(Graphics g, Rectangle loc, StyledText text, int vJust, int hJust, boolean frame, Color frameColor, boolean bg, Color bgColor, boolean drawOutline)
  {
    SimpleTextBox textBox = new SimpleTextBox(vJust, hJust, text.GetText(), text.GetFont(), text.GetColor(), frame, frameColor, bg, bgColor);
    textBox.setBounds(loc);
    textBox.setDrawOutline(drawOutline);
    // Painting goes straight onto g, so the box needs no parent component and loc is used in g's
    // coordinates as it stands.
    textBox.paintComponent(g);
  }
  
  public SimpleTextBox()
  {
    // The text must not be null, since the delegated constructor calls length() on it.
    this("", null, null);
  }
  
  /********************************************************************************************

    Public  Constructor. Sets up the internal Drawing Attributes.

   ********************************************************************************************/

  public SimpleTextBox(String   theText,
                         Font   theFont,
                         Color  theColor)

  { fTheText  = (theText.length() == 0 ? "" : theText) + " ";   // a trailing blank is always appended
    fTheFont  = theFont;
    fTheColor = theColor;
    setVisible(true);
  }  

  /**
   * 
   * Public  Constructor. Sets up the internal Drawing Attributes.
   * @param vJust
   * @param hJust
   * @param theText
   * @param theFont
   * @param theColor
   * @param frame
   * @param frameColor
   * @param bg
   * @param bgColor
   */

  public SimpleTextBox(int      vJust,
                       int      hJust,
                       String   theText,
                       Font     theFont,
                       Color    theColor, 
                       boolean  frame,
                       Color    frameColor, 
                       boolean bg, 
                       Color  bgColor)
  { this(theText, theFont, theColor);
    fvJust  = vJust;
    fhJust  = hJust;
    fFrame  = frame;
    fFrameColor = frameColor;
    fBackground = bg;
    fBgColor = bgColor;
    setVisible(true);
  }  

  private int GetTextHeight()
  {
    int advance = 0;
    // The floor of 16 matches paintComponent, which skips boxes 16 pixels wide or narrower, so
    // measuring never uses a zero or tiny width.
    float wrappingWidth = Math.max(16, getSize().width);  
    AttributedString as = new AttributedString(fTheText);
      as.addAttribute(TextAttribute.FONT, fTheFont, 0, fTheText.length());
 AttributedCharacterIterator fStyledText = as.getIterator();

    // This plain render context (no transform, no antialiasing, no fractional metrics) may measure
    // slightly differently from the Graphics context used when painting.
    LineBreakMeasurer measurer = new LineBreakMeasurer(fStyledText,  new FontRenderContext(null, false, false));

    if(fTheText != null && fTheText.length() > 0)
    {
      int limit = -1;
      // fTheText always ends with the appended blank, so stopping at length-1 lays out every real
      // character but never the blank. An empty text becomes a single blank, no line is measured
      // and the height is 0.
      while(measurer.getPosition() < fTheText.length() - 1)
      {
        limit = getNextLineLimit(measurer.getPosition());
        TextLayout layout = null;
        // With the last argument true, nextLayout returns null when the next word does not fit
        // whole, and the loop then stops, so the rest of the text is neither measured nor drawn.
        layout = measurer.nextLayout(wrappingWidth, limit, true);
        if(layout == null)
          break;

        // Compound assignment to an int truncates after each line: two lines of 14.6 give 14, then
        // 28, not 29.
        advance += layout.getAscent() + layout.getDescent() + layout.getLeading();  

      }
    }
    return advance;
  }

  /**
   * Returns the exclusive end of the line starting at start: the index of the first '\n' after
   * start, else length-1, which leaves out the trailing blank. The search begins at start+1, so a
   * newline at start belongs to the new line. Example: for "ab\ncd " it returns 2 from 0, then 5
   * from 2, giving lines "ab" and "\ncd".
   */
  private int getNextLineLimit(int start)
  {
    AttributedString as = new AttributedString(fTheText);
      AttributedCharacterIterator styledText = as.getIterator();
    styledText.setIndex(start);
    int i = start;
    for (char c = styledText.next(); c != CharacterIterator.DONE; c = styledText.next()) {
      i ++;
      if(c == '\n')
        return Math.min(fTheText.length() - 1, i);
    }
    return fTheText.length() - 1;
  }

  /********************************************************************************************

    This is where the magic happens ...

   ********************************************************************************************/

  @Override
  public void paintComponent(Graphics g)

  { Rectangle location = new  Rectangle (getBounds());

    if(location.width > 16) // very narrow boxes are not drawn
    {
      ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
      if(fBackground)
      {
        g.setColor(fBgColor);
        // Inset by one pixel so the frame drawn afterwards stays visible.
        g.fillRect(location.x + 1, location.y + 1, location.width - 2, location.height - 2);  
      }
      
      if (fFrame)
      {
          g.setColor(fFrameColor);
          g.drawRect(location.x, location.y, location.width, location.height);
      }
      g.setColor(fTheColor);
      g.setFont(fTheFont);
  
      int vHight = 0; 
      if (fvJust != TOP)
        vHight = (fvJust == CENTER) ? ((location.height - this.GetTextHeight()) / 2) : location.height  - this.GetTextHeight();
      // The pen starts at the top of the text block; y moves down by the ascent to each baseline,
      // then by descent plus leading to the top of the next line.
      Point2D.Float pen = new Point2D.Float(location.x, location.y + vHight);
      
      AttributedString as = new AttributedString(fTheText);
        as.addAttribute(TextAttribute.FONT, fTheFont, 0, fTheText.length());
   AttributedCharacterIterator fStyledText = as.getIterator();
  
      LineBreakMeasurer measurer = new LineBreakMeasurer(fStyledText,  ((Graphics2D)g).getFontRenderContext()) ;
      float wrappingWidth = location.width;
      
      if(fTheText.length() > 0)
      {
        int limit = -1;
        while(measurer.getPosition() < fTheText.length() - 1)
        {
          limit = getNextLineLimit(measurer.getPosition());
          TextLayout layout = null;
          layout = measurer.nextLayout(wrappingWidth, limit, true);
          if(layout == null)
            break;
          pen.y += layout.getAscent();
          // dx shifts each line within the box width and stays 0 for left. Example: width 200 and
          // line advance 120 give 80 for right and 40 for center.
          float dx = 0;
          if (fhJust == RIGHT)
              dx = wrappingWidth - layout.getAdvance();
          else if (fhJust == CENTER)
              dx = (wrappingWidth - layout.getAdvance()) / 2;
          if(drawOutline)
          {
            // The outline is moved to the same pen position and stroked in the text color, not
            // filled.
            Shape outline = layout.getOutline(AffineTransform.getTranslateInstance((double)pen.x + dx , pen.y));
            ((Graphics2D)g).draw(outline);
          }
          else
            layout.draw((Graphics2D)g, pen.x + dx, pen.y);
          pen.y += layout.getDescent() + layout.getLeading();
        }
      }
    }
  }

  public void setDrawOutline(boolean drawOutline)
  {
    this.drawOutline = drawOutline;
  }
} // End Of SimpleTextBox Class
