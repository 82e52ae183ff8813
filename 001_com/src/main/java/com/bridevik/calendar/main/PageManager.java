/*
 * Holds the single current page drawn on a canvas and steps a visible page index through a fixed
 * range with wrap-around. Changing the index does not replace the page; only BuildPage() does,
 * building the page for the current index on the Swing thread and moving the old page's selection
 * onto the new one. Painting, selection queries, page changes and mouse exit are handed to the
 * current page.
 */
package com.bridevik.calendar.main;

import com.dordefen.shared.swing.SwingRunnable;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.SwingValidator;
import com.dordefen.shared.swing.safe.SafeJComponent;
import com.bridevik.calendar.calendar.CalendarMgr;
import com.bridevik.calendar.template.TemplateCommands;
import com.bridevik.calendar.template.TemplateObject;
import com.bridevik.calendar.ui.Drawabale;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Date;

//==============================================================================
//
//==============================================================================
public abstract class PageManager extends SafeJComponent implements Cloneable
{
	// attributes
	// =====================================================================
	// box Canvas
	protected DrawingPane fTheCanvas;
	private Page fThePage = null;
	private int fMinPage;
	private int fMaxPage;
	// Visible page number
	protected int fVisibalePage = 0;

	// Method
	// =====================================================================
	public PageManager(DrawingPane theCanvas, int minPage, int maxPage)
	{
		fMinPage = minPage;
		fMaxPage = maxPage;
		fTheCanvas = theCanvas;
		// Range and canvas are set first because BuildPage() builds a page at once, for index 0,
		// since fVisibalePage starts there.
		BuildPage();
	}
	
	public PageManager(PageManager other, DrawingPane theCanvas)
	{
		// Copies only the page range; the new manager starts again at index 0 on the given canvas.
		this(theCanvas, other.fMinPage, other.fMaxPage);
	}

	public CalendarMgr GetCalendar()
	{
		return null;
	}
	
	// We assume that each page manager know how to clone itself.
	public abstract PageManager doClone(DrawingPane theCanvas);

	// Clean up the calendar
	public void CleanUp()
	{
		new SwingValidator().validate(this);
		// remove my pages
		if (fThePage != null)
		{
			fThePage.CleanUp();
		}
		fTheCanvas = null;
		fThePage = null;
	}

	// Get the calendar skin
	public TemplateCommands GetTemplate()
	{
		return fTheCanvas.GetTemplate();
	}

	public Date MouseToDate(Point mouseLocation)
	{
		// Ignores the location and returns 1 January 1950 (year counted from 1900, month from 0).
		return new Date(50, 0, 1);
	}

	// Return the drawing area
	public DrawingPane GetCanvas()
	{
		return fTheCanvas;
	}

	// Control actions
	// =====================================================================

	// Return the current paged
	public Page GetCurrentPage()
	{
		return fThePage;
	}

	// is there a selection on the current page
	public boolean HasSelection()
	{
		return fThePage.HasSelection();
	}

	// go to page
	public int GoToPage(int pageIndex)
	{
		// Set the visible
		fVisibalePage = pageIndex;
		return fVisibalePage;
	}

	// Next page
	public int NextPage()
	{
		// Wraps at the top: with range 1..12, page 12 goes to 1 and page 5 goes to 6.
		return GoToPage((fVisibalePage == fMaxPage) ? fMinPage : fVisibalePage + 1);
	}

	// Previous page
	public int PrevPage()
	{
		// Wraps at the bottom: with range 1..12, page 1 goes to 12.
		return GoToPage((fVisibalePage == fMinPage) ? fMaxPage : fVisibalePage - 1);
	}

	// Build the page
	public void BuildPage()
	{

		TemplateObject to = null;
		if (fThePage != null)
		{
			// Saved before the old page is cleaned up, so the same object can be selected again on
			// the new page.
			to = fThePage.GetSelectedTemplateObject();
			fThePage.CleanUp();
		}
		
		SwingRunnable runnable = new SwingRunnable() {
			public void run() { setResult(BuildPage(fVisibalePage)); }
		};
		try
		{
			// Runs BuildPage(int) on the Swing thread and waits; if that throws, the page is built
			// directly on the calling thread.
			SwingTools.safeInvokeAndWait(runnable);
			fThePage = (Page) runnable.getResult();
		}
		catch (Exception t)
		{
			fThePage = BuildPage(fVisibalePage); // just in case
		}
	
		if (fThePage != null && to != null)
		{
			Drawabale d = fThePage.GetDrawabaleObject(to);
			if (d != null)
				d.Select(true);
		}		
	}

	public Page BuildPage(int pageIndex)
	{
		return new EmptyPage(pageIndex, this);
	}

	// must be abstruct
	public Rectangle ChangePage(TemplateObject target, int action, int index)
	{
		return fThePage.ChangePage(target, action, index);
	}

	// return the visible page
	public int GetVisibalePage()
	{
		return fVisibalePage;
	}

	// =====================================================================
	public void paintComponent(Graphics g, boolean isPrinting)
	{
		// Draws nothing until a page has been built.
		if (fThePage != null)
			fThePage.paintComponent(g, isPrinting);
	}

	// =====================================================================
	public void mouseExited()
	{
		fThePage.mouseExited();
	}

}
