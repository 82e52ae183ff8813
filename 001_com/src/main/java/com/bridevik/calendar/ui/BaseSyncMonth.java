/*
 * Base for a selectable month element on a drawing pane that keeps its day elements in a vector
 * and rebuilds them whenever the month is moved, resized or changed on screen. Each of these
 * changes calls UpdateMonth, which empties the vector and asks the subclass's SetMonthInfo to
 * refill it from the current page index, the template's calendar and the template. Painting draws
 * the month first and then each stored day in vector order. CleanUp empties and nulls the vector,
 * so painting must not follow it.
 */
package com.bridevik.calendar.ui;

import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.SwingValidator;
import com.dordefen.shared.util.Debug;
import com.bridevik.calendar.calendar.CalendarMgr;
import com.bridevik.calendar.main.DrawingPane;
import com.bridevik.calendar.template.TemplateCommands;
import com.bridevik.calendar.template.TemplateObject;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.JPopupMenu;

/*-------------------------------------------
                BaseSyncMonth
-------------------------------------------*/

public abstract class BaseSyncMonth extends Drawabale
{
  /**
   * Day elements, each cast to Drawabale when painted; initial capacity 35, growing by 5. The
   * constructor replaces this vector with a fresh one.
   */
  Vector fDays = new Vector(35, 5);

  /**
   * Marks the month selectable and passes the justification, frame and background settings to the
   * superclass with rotation fixed at 0.
   */
  public BaseSyncMonth(Rectangle monthLocation, DrawingPane theCanvas, TemplateObject theTemplateObject, int vJust, int hJust, boolean frame, Color frameColor, int frameWidth, int frameCorner, boolean bg, Color bgColor)
  {
    super(monthLocation, vJust, hJust, theCanvas, frame, frameColor, frameWidth, frameCorner, bg, bgColor, 0.0, theTemplateObject);
    fSelectable = true;
    fDays = new Vector(35, 5);
  }

  /**
   * Defaults are justification 2 and 2, no frame, frame width 1 and corner 0, no background, and
   * white for both colours.
   */
  public BaseSyncMonth(Rectangle monthLocation, DrawingPane theCanvas, TemplateObject theTemplateObject)
  {
    this(monthLocation, theCanvas, theTemplateObject, 2, 2, false, Color.white, 1, 0, false, Color.white);
  }

  public void CleanUp()
  {
    new SwingValidator().validate(this);
    super.CleanUp();
    // After this fDays is null; UpdateMonth checks for that, but paintComponent does not.
    fDays.removeAllElements();
    fDays = null;
  }

  public void UpdateMonth()
  {
    // Rebuild the days on the Swing thread; fall back to the current thread on failure.
    try
    {
      // The rebuild is handed to SwingTools; if that throws, the catch block repeats the same
      // rebuild on the calling thread.
      SwingTools.safeInvokeAndWait(new Runnable()
      {
        public void run()
        {
          // Guards against a call after CleanUp has nulled the vector.
          if (fDays != null)
          {
            fDays.removeAllElements();
          }
          // SetMonthInfo must refill fDays, because paintComponent draws only what is stored
          // there.
          SetMonthInfo(GetCurrentPage().GetPageIndex(), GetTemplate().GetCalendar(), GetTemplate());
        }
      });
    }
    catch (Exception e)
    {
      // The exception is only logged, so a failed handoff still leaves the days refreshed by the
      // lines below.
      Debug.debug(e);

      if (fDays != null)
      {
        fDays.removeAllElements();
      }
      SetMonthInfo(GetCurrentPage().GetPageIndex(), GetTemplate().GetCalendar(), GetTemplate());
    }
  }

  /**
   * Subclasses rebuild the day elements for the given page index; UpdateMonth has already emptied
   * fDays before each call.
   */
  abstract public void SetMonthInfo(int pageIndex, CalendarMgr calendarMgr, TemplateCommands templateCommands);

  public boolean IsMonthInfo()
  {
    return true;
  }

  public boolean CanSelect()
  {
    return true;
  }

  public boolean CanCopy()
  {
    return false;
  }

  public boolean ChangeForcesRedraw()
  {
    return true;
  }

  public void Move(int x, int y)
  {
    // The superclass updates the location first, so the rebuilt days are laid out from the new
    // bounds; Resize follows the same order.
    super.Move(x, y);
    UpdateMonth();
  }

  public void Resize(Rectangle newRect)
  {
    super.Resize(newRect);
    UpdateMonth();
  }

  public void Resized()
  { // when view is modified on screen
    UpdateMonth();
  }

  public void DoDoubleClick()
  {
  }

  abstract public JPopupMenu BuildPopUp();

  public void paintComponent(Graphics g, boolean isPrinting)
  {
    int i;

    super.paintComponent(g, isPrinting);
    // Days paint after the month itself, so they land on top of its frame and background.
    for (i = 0; i < fDays.size(); i++)
    {
      ((Drawabale) fDays.elementAt(i)).paintComponent(g, isPrinting);
    }
  }
}
