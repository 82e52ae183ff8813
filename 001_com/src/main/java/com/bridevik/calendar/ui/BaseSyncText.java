/*
 * Base for text elements on a drawing pane that decides, from the canvas cursor and the template
 * object's flags, whether a click opens the text editor or acts as an ordinary select or drag.
 * Subclasses supply editText and the command that applies text settings. A customizable template
 * object opens the editor on a double click or on a single click under a text cursor. A template
 * limited to text changes blocks ordinary clicks and dragging. Helpers build antialiased rendering
 * hints, test for placeholder text, pick the font and map justification codes to alignment
 * indices.
 */
package com.bridevik.calendar.ui;

import com.bridevik.Messages;
import com.bridevik.calendar.commands.Command;
import com.bridevik.calendar.main.DrawingPane;
import com.bridevik.calendar.main.JPopupFactory;
import com.bridevik.calendar.template.TemplateObject;
import com.bridevik.calendar.template.TemplateText;
import com.bridevik.framework.utils.PrivateLabelManager;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JPopupMenu;

/*-------------------------------------------
                BaseSyncText
-------------------------------------------*/

public abstract class BaseSyncText extends Drawabale
{
  /**
   * True only when the caller asked for it and PrivateLabelManager allowed it in
   * setDrawOnBackground.
   */
  protected boolean drawOnBackground = false;
  /**
   * Stored even when the flag ends up false.
   */
  protected Rectangle drawOnBackgroundFrame = null;

  public BaseSyncText(Rectangle textLocation, int vJust, int hJust, DrawingPane theCanvas, boolean frame, int frameWidth, int frameCorner, Color frameColor, boolean fill, Color bgColor, double rotation,
      TemplateObject theTemplateObject)
  {
    super(textLocation, vJust, hJust, theCanvas, frame, frameColor, frameWidth, frameCorner, fill, bgColor, rotation, theTemplateObject);
  }

  /**
   * Defaults are frame width 1, no corner, a black frame, no fill, a white background and no
   * rotation.
   */
  public BaseSyncText(Rectangle textLocation, int vJust, int hJust, DrawingPane theCanvas, boolean frame, TemplateObject theTemplateObject)
  {
    this(textLocation, vJust, hJust, theCanvas, frame, 1, 0, Color.black, false, Color.white, 0.0, theTemplateObject);
  }

  /*-------------------------------------------
                        getDefaultHints
    -------------------------------------------*/

  static protected RenderingHints getDefaultHints(Graphics g){
    // Starts from the graphics object's current hints, so other settings carry over; the cast
    // requires a Graphics2D.
    RenderingHints hints = ((Graphics2D) g).getRenderingHints();
    // Text antialiasing and fractional metrics are switched on in the returned hints.
    hints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    hints.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
    return hints;
  }

  abstract public  Command getTextSettingsCommand(int settingsType, StyledText styledText);


  public void CleanUp()
  {
    super.CleanUp();
  }

  public void DoSingleClick(boolean forceClick, MouseEvent e)
  {
    // A text cursor over a customizable object means the click edits in single-click mode (false)
    // instead of selecting.
    if (fTheTemplateObject != null && fTheTemplateObject.IsCustomizable() && fTheCanvas.getCursor().getType() == Cursor.TEXT_CURSOR)
    {
      editText(false);
    }
    else if (fTheTemplateObject == null || !((TemplateText) fTheTemplateObject).allowTextChangeOnly())
    {
      // Reached when the object is not customizable or the cursor is not a text cursor; objects
      // limited to text changes skip selection, while a null template object still gets the
      // ordinary click.
      super.DoSingleClick(forceClick, e);
    }
  }

  public void DoDoubleClick()
  {
    // Only customizable objects react; editText receives true to mark a double click.
    if (fTheTemplateObject != null && fTheTemplateObject.IsCustomizable())
    {
      editText(true);
    }
  }

  // Text that only allows text changes cannot be dragged.
	public Command DoMouseDragged(Vector thesNewSeletedDrawabales, Vector theselectedTemplateObjects, Point prevMouse, MouseEvent e) throws Exception
	{
		// Returning null produces no drag command, so the object stays where it is.
		return ((TemplateText) fTheTemplateObject).allowTextChangeOnly() ? null : super.DoMouseDragged(thesNewSeletedDrawabales, theselectedTemplateObjects, prevMouse, e);
	}

  // Add tool tip info.
  public boolean DoMouseMoved(MouseEvent e) throws Exception
  {
    boolean result = super.DoMouseMoved(e);

    // The current bounds are the message parameters, so the tooltip is rebuilt on every mouse
    // move.
    String[] params = {"" + fLocation.x, "" + fLocation.y, "" + fLocation.width, "" + fLocation.height};

    fTheCanvas.setToolTipText(Messages.getString("SyncText.DOUBLE_CLICK_TO_EDIT", params)); //$NON-NLS-1$
    return result;
  }

  /**
   * Subclasses open the editor; doubleClick is true from a double click and false from a
   * text-cursor single click.
   */
  abstract public void editText(boolean doubleClick);

  public JPopupMenu BuildPopUp()
  {
    // Menu groups in order are edit text, ordering, rotation, then cut/copy. Whether the clipboard
    // holds content is passed in with the cut/copy set.
    JPopupFactory factory = new JPopupFactory();     

    factory.addEditTextCommands(this);
    factory.addSeperator();
    factory.addOrderSet(GetCurrentPage());
    factory.addSeperator();
    factory.addRotateCommands(GetWindow(), getDrawingPane(), this);
    factory.addSeperator();    
    factory.addCutCopySet(GetCurrentPage(), true, GetWindow().GetClipboard().hasContent());
    return factory.getPopup();   
  }

  public void ChangeTextActionPerformed(ActionEvent evt)
  {
    // The menu action reuses the double-click path, so it also edits only customizable objects.
    DoDoubleClick();
  }

  /*-------------------------------------------
                        CheckFroPalceHolder
   --------------------------------------------
   Checks whether the text is the template's
   default placeholder text.
   ------------------------------------------- */
  
  protected boolean CheckFroPalceHolder(String text)
  {
    return TemplateText.isDefaultText(text);
  }

  /*-------------------------------------------
                                getFontToUse
    -------------------------------------------*/
  
  protected Font getFontToUse(StyledText styledText)
  {
    // Returns the styled text's own font unchanged; subclasses may override to substitute another.
    Font dateMonthFont = styledText.GetFont();

    return dateMonthFont;
  }
  
  public boolean isDrawOnBackground()
  {
    return drawOnBackground;
  }
  
  public void setDrawOnBackground(boolean drawOnBackground, Rectangle frameLocation)
  {
    // Drawing on the background needs both the request and the label manager's permission.
    this.drawOnBackground = drawOnBackground && PrivateLabelManager.useBackgraoungUnderText();
    this.drawOnBackgroundFrame = frameLocation;
  }
  
  static public int just2Alignment (int just)
  {
    // Example: justification 2 gives 1, 3 gives 2 and 4 gives 3, while any other value, such as 0
    // or 1, gives 0.
    int align = 0;
    
    switch (just)
    {
      case 2:
        align = 1;
        break;
      case 3:
        align = 2;
        break;
      case 4:
        align = 3;
        break;
      default:
        align = 0;
        break;
    }
    
    return align;
  }
}
