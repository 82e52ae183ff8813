/*
 * Calendar document pane that holds a calendar manager, a page template, the user's events and a
 * translation table, and draws, prints, saves and opens them. Editing actions such as events,
 * template, preferences and layout go through dialogs and command objects that change these parts;
 * the pane then redraws and marks the window for saving. Printing runs in a fixed order:
 * prePrinting sets the paper, print type and range and fills fPagePriningList. The print system
 * then calls print once per index, and each call turns its list entry into one or two PrintPage
 * calls. postPrinting turns screen drawing back on once a print call has produced no page. Save
 * and Open write and read the parts in one fixed order after a signature and a version, while
 * kTranslator together with postRead handles the map-based form.
 */
package com.bridevik.calendar.main;

import com.dordefen.shared.storage.MySettingsTranslator;
import com.dordefen.shared.swing.SwingRunnable;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.SwingValidator;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.MyMap;
import com.bridevik.Messages;
import com.bridevik.calendar.Application;
import com.bridevik.calendar.Wizard;
import com.bridevik.calendar.calendar.CalendarMgr;
import com.bridevik.calendar.calendar.NewCalInfo;
import com.bridevik.calendar.calendar.PrintingDialog;
import com.bridevik.calendar.calendar.SimplePrintingDialog;
import com.bridevik.calendar.calendar.TemplateColor;
import com.bridevik.calendar.calendar.UserInfo;
import com.bridevik.calendar.commands.CalChangedCommand;
import com.bridevik.calendar.commands.CalLayoutChangedCommand;
import com.bridevik.calendar.commands.ConvertCommand;
import com.bridevik.calendar.dialogs.CalendarWizard;
import com.bridevik.calendar.dialogs.CalendarWizardInfo;
import com.bridevik.calendar.dialogs.EventManager2;
import com.bridevik.calendar.dialogs.KodakChangeCalendarWizard;
import com.bridevik.calendar.misc.TranslationTable;
import com.bridevik.calendar.template.CalTemplate;
import com.bridevik.calendar.template.LayoutInfo;
import com.bridevik.calendar.ui.SyncImage;
import com.bridevik.calendar.util.CalDataInputStream;
import com.bridevik.calendar.util.CalDataOutputStream;
import com.bridevik.calendar.util.Environment;
import com.bridevik.calendar.util.Utils;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.laf.BrideVikLookAndFeel;
import com.bridevik.utils.MissingFileMapper;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

public class MonthCanvas extends DrawingPane
{
	
	/**
	 * Entry in fPagePriningList for a sheet side that prints blank; print reports it as an
	 * existing page without drawing.
	 */
	static public final int kEmptyPage = -1;

	/**
	 * Ends fPagePriningList, and as a printing range it means nothing is selected, so prePrinting
	 * then returns false.
	 */
	static public final int kEndPrintingFlag = 0;

	/**
	 * Passed to DoUpdate by Next, so paging forward or back redraws without the flip effect.
	 */
	static public final boolean kFlip = false;

	/**
	 * Style for single large sheets, chosen when the template's page type is 12X18 or TABLOID.
	 */
	static public final int fLargeIndigoPageStyle = 1;

	/**
	 * Style for templates with more than one page per sheet.
	 */
	static public final int f2xUSCenterBoundStyle = 2;

	/**
	 * Style for single-page templates of any other page type.
	 */
	static public final int f1xUSTopBoundStyle = 3;

	private CalendarMgr fTheCalender;

	private UserInfo fUserInfo = new UserInfo();

	/**
	 * Set when prePrinting builds a job and by each print call that outputs a page; postPrinting
	 * re-enables drawing only when it is false.
	 */
	private boolean fPrinitng = false;

	private TranslationTable fTranslationTable;

	/**
	 * Sheets per job; prePrinting walks twice this many sequential pages (26) when building the
	 * print list.
	 */
	private static final int fPriningSheets = 13;

	/**
	 * Filled by prePrinting from the remote or the local page format; GetPrintingPaper and the
	 * imposed getPageFormat rely on it being set first.
	 */
	private Paper fPrintingPaper;

	/**
	 * When 1 on a two-per-sheet template, first-half and second-half pages are interleaved; any
	 * other value selects one half through fPrinintgPortion.
	 */
	private int fPrinintgType;

	/**
	 * Used only when fPrinintgType is not 1: 0 keeps pages 1 to 13, any other value keeps pages 14
	 * to 26.
	 */
	private int fPrinintgPortion;

	/**
	 * Bit mask tested as 1 << page; the default has bits 0 through 13 set, so ShouldPrintPage
	 * accepts every page from 1 to 13.
	 */
	private int fPrintingRange = 16383;

	// logical pages to print, in print order; 0 ends the list
	private int[] fPagePriningList = new int[32];

	/**
	 * One of the three style constants; prePrinting sets it from the template and print switches
	 * on it.
	 */
	private int fCalendarPrintingStyle = fLargeIndigoPageStyle;

	/**
	 * Stored only by SetPrintingRange and read back through PagesInJob; the print path does not
	 * use it.
	 */
	private int fPagesInJob = 13;

	public MonthCanvas()
	{
		super();
		// New panes start with the page-flip effect on; ToggleFlipMode switches it.
		fDoFlipEffect = true;
	}

	public void CleanUp()
	{
		(new SwingValidator()).validate(this);
		// Runs after validation and before the owned parts are released, so the base class still
		// sees them while it cleans up.
		super.CleanUp();

		fTheCalender.CleanUp();
		fUserInfo.CleanUp();

		// The pane cannot print or save after this, because those paths use the calendar and the
		// paper.
		fTheCalender = null;

		fPrintingPaper = null;
	}

	/*************************************************************************
	 * 
	 * 
	 * @return Boolean
	 *  
	 */
	public boolean ToggleFlipMode()
	{
		// Returns the new state so the caller can update a menu check mark.
		fDoFlipEffect = !fDoFlipEffect;
		return fDoFlipEffect;
	}

	public boolean ToggleShowPrintBorders()
	{
		fShowPrintBorders = !fShowPrintBorders;
		// Redraws right away so the border overlay appears or disappears without waiting for
		// another paint.
		DoUpdate();
		return fShowPrintBorders;
	}

	/*************************************************************************
	 * 
	 * 
	 * @return TranslationTable
	 *  
	 */
	public TranslationTable GetTranslationTable()
	{
		// Created by initCalendar or supplied by postRead; it is null before either runs.
		return fTranslationTable;
	}

	/*************************************************************************
	 * @param theWindow
	 *                  the view that contains this doc
	 * @param calInfo
	 *                  the settings of the new calendar
	 */
	public void initCalendar(BaseWindow theWindow,
			NewCalInfo calInfo)
	{
		// Template and calendar both receive this pane, so the window is stored before they are
		// built.
		fTheWindow = theWindow;
		fTheTemplate = CalTemplate.factoryMethod(calInfo.getTemplateName(),
				Environment.getImagesFolder(), calInfo.getProductID(), this);
		
		fTheCalender = new CalendarMgr(calInfo, this);
		// The translation table is built from the calendar, so it must come after the calendar
		// manager.
		fTranslationTable = new TranslationTable(fTheCalender);
		
		SetPrefereSize();
		// The page manager is created only after the template and calendar exist and before
		// initDrawingPane hooks the pane into the window.
		fPageManager = new Year(this);
		initDrawingPane(theWindow);
	}

	/*************************************************************************
	 * 
	 * 
	 * @return Date
	 * @param location
	 *                  Point the mouse location in screen coordinates
	 *  
	 */
	public Date MouseToDate(Point location)
	{
		// Passes the screen point through ReverseScalePoint, then lets the page manager map it to
		// a day on the current page.
		return fPageManager.MouseToDate(ReverseScalePoint(location));
	}

	/*************************************************************************
	 * 
	 * 
	 * @return CalendarMgr
	 *  
	 */
	public CalendarMgr GetCalendar()
	{
		return fTheCalender;
	}

	/*************************************************************************
	 * 
	 * 
	 * @return UserInfo
	 *  
	 */
	public UserInfo GetUserInfo()
	{
		return fUserInfo;
	}

	public void ManageEvents()
	{
		// -1 for both month and day opens the event dialog with no particular date selected.
		ManageEvents(-1, -1, false);
	}

	public void ManageEvents(boolean openForInsert)
	{
		// Uses the current page index as the month and leaves the day unset.
		int pageIndex = GetCurrentPage().GetPageIndex();
		ManageEvents(pageIndex, -1, openForInsert);
	}

	public void ManageEvents(int month, int day, boolean insert)
	{
		// Modal dialog, so the status check below runs only after the user closes it.
		EventManager2 dialog = new EventManager2(GetFrame(), this, month, day,
				insert);
		dialog.show();

		// Status 1 applies the edits: personal events replace the user's list, holiday events are
		// spread onto the calendar, then the pane redraws and the frame is flagged as changed.
		if (dialog.getStatus() == 1)
		{
			GetUserInfo().ReplaceUserEvents(dialog.getPersonalEvents());
			GetCalendar().DistributeEvents(dialog.getHolidayEvents());
			DoUpdate();
			((BaseFrame) GetWindow()).markForSave(true);
		}
	}

	public void ManageEvents(Point M)
	{
		Date curDate = MouseToDate(M);
		// java.util.Date.getMonth is 0-based and getDate is the day of the month, matching what
		// the dialog receives elsewhere.
		ManageEvents(curDate.getMonth(), curDate.getDate(), false);
	}

	public void InsertEvent(Point M)
	{
		Date curDate = MouseToDate(M);
		// Opens in insert mode only when the clicked day has no personal and no calendar events;
		// user events take a 1-based month, calendar events the 0-based one.
		boolean openForInsert = GetUserInfo().GetDayEvents(curDate.getDate(),
				curDate.getMonth() + 1, curDate.getYear()).size() == 0
				&& GetCalendar().GetDaysEvent(curDate.getMonth(),
						curDate.getDate()).size() == 0;
		ManageEvents(curDate.getMonth(), curDate.getDate(), openForInsert);
	}

	/*************************************************************************
	 * @param clickCount
	 */
	public int Next(int clickCount)
	{
		int vis;
		// A positive count moves forward; zero or a negative count moves back.
		if (clickCount > 0)
			vis = fPageManager.NextPage();
		else
			vis = fPageManager.PrevPage();

		DoUpdate(kFlip);
		// Returns the page index reported by the page manager after the move.
		return vis;
	}

	/*************************************************************************
	 * 
	 * 
	 * @return int
	 *  
	 */
	public int GetVisibaleMonth()
	{
		// -1 before initCalendar has created the page manager.
		return (fPageManager == null) ? -1 : fPageManager.GetVisibalePage();
	}

	public void CovertTo12x18()
	{
		// The command receives the window, this pane and the current template and does all the
		// conversion work.
		ConvertCommand convert = new ConvertCommand(GetWindow(), this,
				fTheTemplate);
		convert.doIt();
	}

	/*************************************************************************
	 * 
	 * 
	 * @return Boolean // True if need to print current page. False if not.
	 * @param pageNumber //
	 *                  The absolute page number (1 based)
	 *  
	 */
	public boolean ShouldPrintPage(int pageNumber)
	{
		// Rejects page numbers below 1, above 13 on one-per-sheet templates, and above 26 on any
		// template.
		if (pageNumber < 1)
			return false;
		if (fTheTemplate.GetPagesPerSheet() == 1 && pageNumber > 13)
			return false;
		if (pageNumber > 26)
			return false;

		// One page per sheet
		if (fTheTemplate.GetPagesPerSheet() == 1)
		{
			// Already ruled out above, so this branch only tests the page's bit.
			if (pageNumber > 13)
				return false;
			else
				return (((1 << pageNumber) & fPrintingRange) != 0);
		} else
		// two pages per sheet
		{
			// Interleaved mode accepts a page when its own bit is set, or for pages 14 to 26 when
			// the bit of page minus 13 is set; with range 7, page 15 passes because bit 2 is set.
			if (fPrinintgType == 1)
			{
				return (((1 << pageNumber) & fPrintingRange) != 0)
						|| (pageNumber > 13 && ((1 << (pageNumber - 13)) & fPrintingRange) != 0);
			} else
			{
				// With portion 0 only the first thirteen pages count, each tested by its own bit.
				if (fPrinintgPortion == 0)
				{
					if (pageNumber > 13)
						return false;
					else
						return (((1 << pageNumber) & fPrintingRange) != 0);
				} else
				{
					// With any other portion only pages 14 to 26 count, tested by the bit of page
					// minus 13, so page 14 follows bit 1.
					if (pageNumber > 13)
					{
						return (((1 << (pageNumber - 13)) & fPrintingRange) != 0);
					} else
						return false;
				}
			}
		}
	}

	/*************************************************************************
	 * Maps a sequential print page to its logical page number.
	 * 
	 * @param page
	 *                  the sequential print page (1 based)
	 *  
	 */
	public int SeqPageToLogicalOrder(int page)
	{
		// One page per sheet
		if (fTheTemplate.GetPagesPerSheet() == 1)
		{
			// One per sheet keeps the sequence as is.
			return page;
		} else
		// two pages per sheet
		{
			// Interleaved two-per-sheet order: odd sequence numbers give pages 1 to 13 and even
			// ones give 14 to 26, so 1,2,3,4 become 1,14,2,15 and 26 becomes 26.
			if (fPrinintgType == 1)
			{
				if (page % 2 == 0)
				{
					return 13 + page / 2;
				} else
				{
					return (page + 1) / 2;
				}
			} else
				return page;
		}
	}

	public void FixFirstPage()
	{
		// Moves slot 0 (logical page 1 when it is selected) to the last slot before the
		// terminator, shifting the rest down by one. For example [1,14,2,15,…] becomes [14,2,15,…,1].
		if (fPrinintgType == 1 && fTheTemplate.GetPagesPerSheet() > 1)
		{
			// Counts entries before the 0 terminator; prePrinting always writes one, so the scan
			// stops inside the array.
			int end = 0;
			while (fPagePriningList[end] != kEndPrintingFlag)
				end++;
			int first = fPagePriningList[0];
			for (int i = 0; i < end - 1; i++)
			{
				fPagePriningList[i] = fPagePriningList[i + 1];
			}
			// Guards an empty list, where end is 0 and nothing moves.
			if (end > 0)
				fPagePriningList[end - 1] = first;
		}
	}

	/*************************************************************************
	 * 
	 * 
	 * @return int
	 *  
	 */
	public int PagesInJob()
	{
		return fPagesInJob;
	}

	/**
	 * Synchronized like prePrinting, so a range set from another thread is not seen half-updated
	 * while the list is built.
	 */
	public synchronized void SetPrintingRange(int printingRange, int pagesInJob)
	{
		fPrintingRange = printingRange;
		fPagesInJob = pagesInJob;
	}

	/**
	 * Changes only the bit mask; the job size stays as it was.
	 */
	public synchronized void SetPrintingRange(int printingRange)
	{
		fPrintingRange = printingRange;
	}

	public PrintingView makeCopy()
	{
		// create a copy of the doc
		final MonthCanvas myself = this;

		SwingRunnable runnable = new SwingRunnable()
		{
			public void run()
			{
				try
				{
					// doClone runs on the Swing thread; if it throws, the original pane becomes
					// the result.
					setResult((MonthCanvas) myself.doClone());
				} catch (Exception e)
				{
					Debug.debug(e);
					setResult(myself);
				}
			}
		};

		MonthCanvas result;
		try
		{
			// Blocks until the runnable finishes; a failure here also falls back to returning this
			// pane.
			SwingTools.safeInvokeAndWait(runnable);
			result = (MonthCanvas) runnable.getResult();
		} catch (Exception e)
		{
			Debug.debug(e);
			result = this;
		}

		// make sure the copy dosn't get anything to do with the UI
		if (result != this)
			result.fTheWindow = null;
		return result;
	}

	public DrawingPane myclone()
	{
		try
		{

			MonthCanvas result = new MonthCanvas();
			// imitate copies the base-class state; the fields below are the ones this subclass
			// adds.
			result.imitate(this);
			result.fActualPageCount = fActualPageCount;
			result.fCalendarPrintingStyle = fCalendarPrintingStyle;
			// Plain assignment, so the copy and the original share one print list array and one
			// Paper object.
			result.fPagePriningList = fPagePriningList;
			result.fPagesInJob = fPagesInJob;
			result.fPrinintgPortion = fPrinintgPortion;
			result.fPrinintgType = fPrinintgType;
			result.fPrinitng = fPrinitng;
			result.fPrintingPaper = fPrintingPaper;
			result.fPrintingRange = fPrintingRange;
			result.fTheCalender = fTheCalender;
			result.fTranslationTable = fTranslationTable;
			result.fUserInfo = fUserInfo;

			// The shared references set just above are replaced by clones bound to the new pane; a
			// null user info becomes an empty one.
			result.fUserInfo = (fUserInfo == null) ? new UserInfo()
					: (UserInfo) fUserInfo.doClone();
			result.fTheCalender = (CalendarMgr) fTheCalender.doClone(result);
			result.fTheTemplate = (CalTemplate) fTheTemplate.doClone(result);
			result.fPageManager = (Year) fPageManager.doClone(result);
			return result;
		} catch (Throwable e)
		{
			Debug.debug(e);
			// Any failure while cloning gives null instead of a half-built pane.
			return null;
		}
	}


	protected Object doClone() throws Exception
	{
		MonthCanvas result = (MonthCanvas) myclone();
		// Clones the four parts again, replacing the ones myclone already cloned, so the result's
		// parts point at the result.
		result.fUserInfo = (UserInfo) fUserInfo.doClone();
		result.fTheCalender = (CalendarMgr) fTheCalender.doClone(result);
		result.fTheTemplate = (CalTemplate) fTheTemplate.doClone(result);
		result.fPageManager = (Year) fPageManager.doClone(result);

		return result;
	}


	public Printable getPrintable()
	{
		// The pane itself implements Printable, so print below is the callback the print system
		// uses.
		return this;
	}

	/*************************************************************************
	 * @param fullPrinting
	 * 
	 * 
	 *  
	 */
	synchronized public boolean prePrinting(JFrame fr, boolean fullPrinting)
	{
		boolean printing = false;
		// Each job starts uncanceled, and the job is local unless remote printing is on.
		fPrintingCanceled = false;
		fPrintingIsLocal = !getPrintRemotely();

		// Remote imposed jobs print on the remote page format's paper; all other jobs use the
		// template's own paper.
		if (fPrintingIsLocal == false && CalFrame.kDoImposition)
		{
			fPrintingPaper = GetTemplate().GetRemotePageFormat().getPaper();
		} else
		{
			fPrintingPaper = GetTemplate().GetPageFormat().getPaper();
		}

		if (Application.showUI() && fPrintingIsLocal == true)
		{
			// A partial run prints interleaved with portion 2 and range 7 (bits 0 to 2), which
			// yields pages 1, 2, 14 and 15 on a two-per-sheet template.
			if (!fullPrinting)
			{
				// print first page
				fPrinintgType = 1;
				fPrinintgPortion = 2;
				fPrintingRange = 7;
			} else
			{
				// PDF export forces interleaved order and keeps the range already stored.
				if (getExportAsPDF())
				{
					fPrinintgType = 1;
				} else if (fTheTemplate.GetPagesPerSheet() > 1)
				{
					// Two-per-sheet jobs ask for type, portion and range; single-page jobs use the
					// simpler dialog, which only sets the range.
					PrintingDialog D = new PrintingDialog(fr, fTheCalender);
					D.setVisible(true);
					fPrinintgType = D.GetPriningType();
					fPrinintgPortion = D.GetPriningPortion();
					fPrintingRange = D.GetPriningRange();
					D.dispose();
					Utils.brief_pause();
				} else
				{
					SimplePrintingDialog D = new SimplePrintingDialog(fr,
							fTheCalender);
					D.setVisible(true);
					fPrintingRange = D.GetPriningRange();
					D.dispose();
					Utils.brief_pause();
				}
			}
		} else
		{
			// Without UI, remote jobs are forced to interleaved type with portion 2; local jobs
			// keep their stored settings.
			if (!fPrintingIsLocal)
			{
				fPrinintgType = 1;
				fPrinintgPortion = 2;
			}
		}

		// set the current prportion of the printing sheets according to the
		// template

		if (fTheTemplate.GetPagesPerSheet() == 1)
		{

			String pageType = fTheTemplate.GetPageType();

			// Both large page types share the single large-sheet style; every other single-page
			// type uses the top-bound style.
			if (pageType.equalsIgnoreCase("12X18"))
			{
				fCalendarPrintingStyle = fLargeIndigoPageStyle;
			} else if (pageType.equalsIgnoreCase("TABLOID"))
			{
				fCalendarPrintingStyle = fLargeIndigoPageStyle;
			} else
			{
				fCalendarPrintingStyle = f1xUSTopBoundStyle;
			}
		} else
		// imposed calendars
		{
			// Any template with more than one page per sheet uses the center-bound style.
			fCalendarPrintingStyle = f2xUSCenterBoundStyle;
		}

		// look up table for what should be drawn.
		if (fPrintingRange != kEndPrintingFlag)
		{
			// Screen drawing stops while a job is set up; postPrinting turns it back on.
			fCanDraw = false;
			int j = 0;
			for (int i = 0; i < fPriningSheets * 2; i++)
			{
				// Clears slot i before it may be reused; writes go to index j, which never exceeds
				// i, so no pending entry is erased.
				fPagePriningList[i] = 0;
				int p = SeqPageToLogicalOrder(i + 1);
				if (ShouldPrintPage(p))
				{
					fPagePriningList[j++] = p;
				}
			}
			// Terminator after 26 slots; the array holds 32, so index 26 is in range.
			fPagePriningList[fPriningSheets * 2] = kEndPrintingFlag;
			FixFirstPage();
			// The count is the number of listed pages plus one, and it is 1 when no page matched.
			fActualPageCount = j;
			fActualPageCount++;

			fPrinitng = true;
			printing = true;
		}
		return printing;

	}

	private int fActualPageCount = 0;

	public int getActualPageCount()
	{
		return fActualPageCount;
	}
	
	public Paper GetPrintingPaper(){
		// Returns a clone so callers such as print, which call setPaper on it, cannot change the
		// stored paper; prePrinting must run first to set it.
		return (Paper)fPrintingPaper.clone();
	}

	public boolean postPrinting()
	{
		// Re-enables drawing only once the last print call produced no page; otherwise it reports
		// that printing is still going on.
		if (fPrinitng == false)
			fCanDraw = true;
		return fPrinitng;
	}

	protected void maskNonPrintableArea(Graphics g)
	{
		// A positive gap takes priority over the product-based limit below.
		int printableGap = PrivateLabelManager.getNonPribtableFrameValue();

		if (printableGap > 0)
		{
			int pages = GetTemplate().GetPagesPerSheet();
			Area printabale = new Area();
			Rectangle pageRect = new Rectangle((int) fTheTemplate
					.GetPageFormat().getWidth(), // the physical size of the
												 // paper providing origin
					(int) fTheTemplate.GetPageFormat().getHeight());

			Rectangle rect = new Rectangle(pageRect.x, pageRect.y,
					pageRect.width, pageRect.height);
			// Builds one rectangle per page per sheet, each inset by the gap on every side and
			// stacked downward by a paper height; their union is what stays visible.
			for (int i = 0; i < pages; i++)
			{
				Rectangle tempRect = new Rectangle(rect);
				tempRect.grow(-printableGap, -printableGap);
				printabale.add(new Area(tempRect));
				rect.translate(0, rect.height);
			}
			Dimension d = fTheTemplate.GetPageSize();
			maskNonPrintableArea(g, d, printabale);
		} else if (PrivateLabelManager.canPrintProduct(fTheTemplate
				.getProductID().intValue()))
		{
			Rectangle r = PrivateLabelManager.getMaxPrintableRect();

			if (r != null)
			{
				Dimension d = fTheTemplate.GetPageSize();
				// do we need to bother masking?
				if (d.width > r.width && d.height > r.height)
					maskNonPrintableArea(g, d, r);
			}

		}
	}

	protected void DrawPrintBorders(Graphics g)
	{
		// draw margins according to template.
		Rectangle bounds = new Rectangle(fTheTemplate.GetPageSize());
		Rectangle pageRect = new Rectangle((int) fTheTemplate.GetPageFormat()
				.getWidth(), // the physical size of the paper providing origin
				(int) fTheTemplate.GetPageFormat().getHeight());
		// The current stroke is saved so it can be restored after the border lines are drawn.
		Stroke stroke = ((Graphics2D) g).getStroke();
		g.setColor(Color.lightGray);
		Stroke s = GetPrintBordersStroke();
		((Graphics2D) g).setStroke(s);

		// Tiles paper-sized rectangles across the page bounds, row by row, until a tile no longer
		// meets the bounds.
		while (!bounds.intersection(pageRect).isEmpty())
		{
			// column
			while (!bounds.intersection(pageRect).isEmpty())
			{
				Rectangle rect1;
				Rectangle rect2;
				if (fTheTemplate.GetPageFormat().getOrientation() == PageFormat.PORTRAIT)
				{
					// Two rectangles per tile, each inset 36 units (half an inch in PageFormat's
					// 1/72-inch units) on one pair of opposite edges, so their outlines mark the
					// margins.
					rect1 = new Rectangle(pageRect.x, pageRect.y + 36,
							pageRect.width, pageRect.height - 36 - 36);

					rect2 = new Rectangle(pageRect.x + 36, pageRect.y,
							pageRect.width - 36 - 36, pageRect.height);
					g.drawRect(rect1.x, rect1.y, rect1.width, rect1.height);
					g.drawRect(rect2.x, rect2.y, rect2.width, rect2.height);
				} else
				{
					rect1 = new Rectangle(pageRect.x, pageRect.y + 36,
							pageRect.width, pageRect.height - 36 - 36);

					rect2 = new Rectangle(pageRect.x + 36, pageRect.y,
							pageRect.width - 36 - 36, pageRect.height);
					g.drawRect(rect1.x, rect1.y, rect1.width, rect1.height);
					g.drawRect(rect2.x, rect2.y, rect2.width, rect2.height);

				}
				// The next tile to the right; the inner loop ends once it is past the right edge.
				pageRect.setLocation(pageRect.x + pageRect.width, pageRect.y);
			}
			// Starts the next row at the left edge of the bounds, one paper height lower.
			pageRect.setLocation(bounds.x, pageRect.y + pageRect.height);
		}
		((Graphics2D) g).setStroke(stroke);
	}

	void PrintPage(Graphics g, int pageIndex, boolean doMasking)
	{
		// Single large-page form: slot 0, no orientation offset, top half, no crop marks, no
		// explicit page size.
		PrintPage(g, pageIndex, 0, 0, true, false, null, doMasking);
	}

	private Dimension getActualPagePrintSize(Dimension pageSize)
	{
		// Imposition or an actual 12x18 page prints on the full 12x18 size; otherwise the space is
		// the page plus bleed on each side, for example 612 by 792 plus twice kPrintBleed on each
		// axis.
		if (PrivateLabelManager.doImposition()
				|| pageSize.equals(CalTemplate.P12X18))
		{
			return CalTemplate.P12X18;
		} else
		{
			return new Dimension(pageSize.width + SyncImage.kPrintBleed
					+ SyncImage.kPrintBleed, pageSize.height
					+ SyncImage.kPrintBleed + SyncImage.kPrintBleed);
		}
	}

	private void PrintPage(Graphics g, int pageIndex, int locOnPage, int orient,
			boolean topHalf, boolean drawMarks, Dimension pageSize, boolean masking)
	{
		PrintPage(g, pageIndex, locOnPage, orient, topHalf, drawMarks, pageSize, masking, false);

	}

	private void PrintPage(Graphics g, int pageIndex, int locOnPage, int orient,
			boolean topHalf, boolean drawMarks, Dimension pageSize, boolean masking, boolean rotate)
	{
		// Moves the page manager to the requested page and builds it before painting; the
		// transform and clip saved next are restored at the end.
		fPageManager.GoToPage(pageIndex);
		fPageManager.BuildPage();
		AffineTransform saveAT = ((Graphics2D) g).getTransform();

		Rectangle svClip = g.getClipBounds();

		// That's the large indigo printing style.
		if (locOnPage == 0)
		{

			// Locally masked printing, not PDF, paints straight onto the graphics without
			// centering or bleed handling.
			if (masking && !getExportAsPDF())
			{
				paintComponent(g, true);
			} else
			{
				Dimension actualPrintSpace = getActualPagePrintSize(pageSize);

				// Half the gap between the print space and the page: dx is taken from heights, dy
				// from widths, and both are used as the translation.
				int dx = (actualPrintSpace.height - pageSize.height) / 2;
				int dy = (actualPrintSpace.width - pageSize.width) / 2;

				// In the rotated first-page case the offset is applied in the opposite direction,
				// because the graphics was already turned by 180 degrees.
				if(rotate){
					g.translate(-dx, -dy);
				}
				else
				{
					g.translate(dx,dy);
				}
				// For the local center-bound style, orient carries a vertical offset in page units
				// rather than a rotation code.
				int topOffset = (orient == 0) ? 0 : orient;
				Rectangle clipRect = new Rectangle(0, topOffset, pageSize.width,
						pageSize.height);
				clipRect.grow(SyncImage.kPrintBleed, SyncImage.kPrintBleed);
				
				if(orient != 0){
					clipRect.y += SyncImage.kPrintBleed;
					clipRect.height -= SyncImage.kPrintBleed;	
				}
				

				AffineTransform tfm = null;
				// Only the top page is enlarged, by (height + extra) / height; with a height of
				// 792 and an extra of 18 the scale is 810/792, about 1.023.
				if (topOffset == 0 && PrivateLabelManager.makeBleedOnTopCalendarPage() > 0)
				{
					tfm = ((Graphics2D) g).getTransform();
					float newScale = ((float) pageSize.height + PrivateLabelManager.makeBleedOnTopCalendarPage()) / pageSize.height;
					
					((Graphics2D) g).scale(newScale, newScale);
				}
				paintComponent(g, true);
				// Drops the enlargement before crop marks are drawn, so they use the normal page
				// rectangle.
				if (tfm != null)
				{
					((Graphics2D) g).setTransform(tfm);
				}
				if (drawMarks == true)
					DrawMarks(g, new Rectangle(0, topOffset, pageSize.width,
							pageSize.height), false);
			}
		}
		// US style printing
		else
		{
			// Two turned pages share one 12x18 sheet: x centers the page height across the sheet
			// width and y centers the page width within a half-sheet.
			int halfHeight = CalTemplate.P12X18.height / 2;
			int x = (CalTemplate.P12X18.width - pageSize.height) / 2;
			int y = (halfHeight - pageSize.width) / 2;
			// Slot 2 takes the lower half and moves up 13 units; slot 1 moves down 13, so both
			// pages move toward the center line.
			if (locOnPage == 2)
			{
				g.translate(0, halfHeight);
				y -= 13;
			} else
			{
				y += 13;
			}
			Rectangle clipRect = new Rectangle();
			// Orientation codes: 1 keeps the page upright, 2 rotates a quarter turn clockwise, 3 a
			// quarter turn counterclockwise and 4 a half turn; each translation moves the rotated
			// page back into its slot.
			switch (orient)
			{
				case 1:
					g.translate(x, y);
					clipRect.setSize(pageSize.height, pageSize.width);
					break;

				case 2:
					g.translate(x + pageSize.height, y);
					((Graphics2D) g).rotate(Math.PI / 2);
					clipRect.setSize(pageSize.width, pageSize.height);
					break;

				case 3:
					g.translate(x, y + pageSize.width);
					((Graphics2D) g).rotate(-Math.PI / 2);
					clipRect.setSize(pageSize.width, pageSize.height);
					break;

				case 4:
					g.translate(x + pageSize.height, y + pageSize.width);
					((Graphics2D) g).rotate(Math.PI);
					clipRect.setSize(pageSize.height, pageSize.width);
					break;
			}

			// The clip is grown by the bleed so artwork running past the trim still prints.
			Rectangle largeClip = new Rectangle(clipRect);
			largeClip.grow(SyncImage.kPrintBleed, SyncImage.kPrintBleed);
			g.setClip(largeClip);
			// The lower page of a two-page canvas is shifted up by the page width so it falls into
			// the slot, then shifted back.
			if (!topHalf)
				g.translate(0, -pageSize.width);

			// paint offsets to allow easy clipping
			paintComponent(g, true);

			if (!topHalf)
				g.translate(0, pageSize.width);
			if (drawMarks == true)
				DrawMarks(g, clipRect, false);
		}

		// restore till next round of printing.
		g.setClip(svClip);
		((Graphics2D) g).setTransform(saveAT);
	}

	public int print(Graphics g, PageFormat pageFormat, int pageIndex)
	{
		int result = Printable.NO_SUCH_PAGE;
		// Reset on every call and set again only when a page is produced; postPrinting reads it.
		fPrinitng = false;
		pageFormat.setPaper(GetPrintingPaper());
		Dimension pageSize = new Dimension((int) pageFormat.getWidth(),
				(int) pageFormat.getHeight());
		// A true return means the user canceled, which ends the job with NO_SUCH_PAGE.
		if (!UpdateProgressMonitor(pageIndex))
		{
			// The 0 terminator ends the job; pageIndex is the print system's 0-based index into
			// the list built by prePrinting.
			if (fPagePriningList[pageIndex] != kEndPrintingFlag)
			{
				AffineTransform saveAT = ((Graphics2D) g).getTransform();

				// it's the first or last page. no drawing required.
				int thePage = fPagePriningList[pageIndex];

				if (thePage == kEmptyPage)
				{
					fPrinitng = true;
					result = Printable.PAGE_EXISTS;
				} else
				// Which printing style is required. the large indigo style or
				// the 3 page type style.
				if(!fPrintingIsLocal && (CalFrame.kDoImposition || fCalendarPrintingStyle == fLargeIndigoPageStyle))
				{
					switch (fCalendarPrintingStyle)
					{
						case f2xUSCenterBoundStyle:
							// 2xUS format.
							Dimension realPageSize = pageSize;
							if (CalFrame.kDoImposition)
								realPageSize = CalTemplate.US;
							// Two print indices per sheet: index 0 and 1 give realPage 1 (front,
							// back), and index 4 gives realPage 3, whose front carries pages 1 and
							// 8.
							int realPage = (pageIndex + 2) / 2;
							boolean front = (pageIndex % 2) == 0;

							// Sheets beyond the seventh produce no page.
							if (realPage <= 7)
							{
								// Position marks 18 units in from both top corners of the 12x18
								// sheet.
								DrawPositionMark(g, new Point(18, 18));
								DrawPositionMark(g, new Point(
										CalTemplate.P12X18.width - 18, 18));

								if (front)
								{
									PrintPage(g, realPage - 2, 1, 1, false,
											true, realPageSize, false);
									if (realPage < 7)
									{

										PrintPage(g, realPage - 2 + 7, 2, 1,
												false, true, realPageSize, false);
									}

								} else
								{
									PrintPage(g, realPage - 1, 1, 4, true, true,
											realPageSize, false);
									if (realPage < 7)
									{
										// The back of the sixth sheet has nothing in its lower
										// slot, so an empty page is printed there.
										if (realPage == 6)
										{
											PrintPage(g, kEmptyPage, 2, 1, true,
													true, realPageSize, false);
										} else
										{
											PrintPage(g,
													realPage - 1 + 7,
													2, 4, true, true,
													realPageSize, false);
										}
									}
								}
								fPrinitng = true;
								result = Printable.PAGE_EXISTS;
								break;
							} else
							{
								fPrinitng = false;
								result = Printable.NO_SUCH_PAGE;
								break;
							}
						case f1xUSTopBoundStyle:

							// 1xUS format.
							boolean isPortrait = GetTemplate().GetPageFormat()
									.getOrientation() == PageFormat.PORTRAIT;
							// Portrait templates turn counterclockwise (code 3) and landscape ones
							// clockwise (code 1) to fit the half-sheet slots.
							int orient = isPortrait ? 3 : 1;

							if (thePage <= 7)
							{
								// Each sheet holds page thePage-2 on top and thePage-2+7 below,
								// except the seventh, which has only a top page.
								PrintPage(g, thePage - 2, 1, orient, true,
										true, CalTemplate.US, false);
								if (thePage < 7)
									PrintPage(g, thePage - 2 + 7, 2, orient,
											true, true, CalTemplate.US, false);
								fPrinitng = true;
								result = Printable.PAGE_EXISTS;
								break;
							} else
							{
								fPrinitng = false;
								result = Printable.NO_SUCH_PAGE;
								break;
							}

						default:
							// Other styles print one full page at slot 0, with crop marks only
							// when the label settings ask for them.
							PrintPage(g, thePage - 2, 0, 0, false, PrivateLabelManager.getDrawCropMarksForCalendars(), GetTemplate()
									.GetPageSize(), false);
							fPrinitng = true;
							result = Printable.PAGE_EXISTS;
					}

				} else
				{
					switch (fCalendarPrintingStyle)
					{
						case f2xUSCenterBoundStyle:
							int realPage = 0;
							boolean TopHalf = false;
							// List pages 1 to 13 map to index thePage-2; pages 14 to 26 map to
							// thePage-15 and shift up one page height, so the lower page of the
							// two-page canvas lands on the printed page.
							if (thePage <= 13)
							{
								TopHalf = !true;
								realPage = thePage - 2;
							} else
							{
								TopHalf = true;
								realPage = thePage - 13 - 2;
								g.translate(0, (int) -pageFormat.getHeight());
							}

							// List page 1 is drawn turned by 180 degrees about the page center,
							// and PrintPage is told about the rotation so its centering offset
							// reverses too.
							if (thePage == 1)
							{
								g.translate((int) pageFormat.getWidth(),
										(int) pageFormat.getHeight());
								((Graphics2D) g).rotate(Math.PI);
								PrintPage(g, realPage, 0, 0, true, false,
										pageSize, fPrintingIsLocal, true);

							} else
							{
								// A lower-half page passes the page height as orient, which
								// PrintPage uses as its top offset; crop marks appear only on
								// remote lower-half pages when enabled.
								PrintPage(g, realPage, 0,
										TopHalf ? (int) pageFormat.getHeight()
												: 0, true, 
										TopHalf && !fPrintingIsLocal && PrivateLabelManager.getDrawCropMarksForCalendars(), pageSize,
										fPrintingIsLocal);
							}
							break;

						default:
							PrintPage(g, thePage - 2, 0, 0, true, !fPrintingIsLocal && PrivateLabelManager.getDrawCropMarksForCalendars(),pageSize, fPrintingIsLocal);
					}
					fPrinitng = true;
					result = Printable.PAGE_EXISTS;
				}
				((Graphics2D) g).setTransform(saveAT);
			}
		} else // UpdateProgressMonitor returned true
		{
			fPrintingCanceled = true;
			fPrinitng = false;
			result = Printable.NO_SUCH_PAGE;
		}
		return result;
	}

	/* (non-Javadoc)
	 * @see com.bridevik.calendar.main.DrawingPane#printingCanceled()
	 */
	public boolean printingCanceled()
	{
		return fPrintingCanceled;
	}

	public int getPrefferedScreenDumpIndex()
	{
		return -1;
	}

	public ImageIcon getAsIcon(Dimension requiredSize, int pageIndex,
			boolean border)
	{

		// Forces images to be drawn while the icon is painted; it is cleared before returning.
		fForceImages = true;

		// create new buffred image.
		// print page into image buffer
		// create icon.
		if (pageIndex != GetVisibaleMonth() && fPageManager != null)
		{
			fPageManager.GoToPage(pageIndex);
			try
			{
				// The page is built on the Swing thread; if that fails it is built on the calling
				// thread instead.
				SwingTools.safeInvokeAndWait(new Runnable()
				{
					public void run()
					{
						fPageManager.BuildPage();
					}
				});
			} catch (Exception e)
			{
				fPageManager.BuildPage();
			}

		}

		Dimension pageSize = GetPageSize();
		int w = pageSize.width;
		int h = pageSize.height;

		Dimension localD = new Dimension(requiredSize);

		// maintain the current side ratio of the template
		// if both dementions ar the same. Leave as is.
		if (w > h)
			localD.height = (int) ((float) localD.width * h / w);
		else
			localD.width = (int) ((float) localD.height * w / h);

		// ignor current zoom
		double saveSacle = GetScale();
		// The scale is computed from the heights, so the page fills the image; the user's zoom is
		// saved and restored afterward.
		double scale = (double) localD.height / h;
		SetScale(scale);
		BufferedImage bi = new BufferedImage(localD.width, localD.height,
				BufferedImage.TYPE_INT_RGB);

		// create graphics context to draw on.
		Graphics2D big = bi.createGraphics();
		big.setClip(0, 0, w, h);
		paintComponent(big, false);

		if (border == true)
		{
			Rectangle bounds = getBounds();
			big.setColor(Color.black);
			// The border uses the pane's own bounds, not the image size.
			big.setClip(0, 0, bounds.width + 1, bounds.height + 1);
			big.drawRect(0, 0, bounds.width - 1, bounds.height - 1);
		}

		SetScale(saveSacle);
		fForceImages = false;
		return new ImageIcon(bi);
	}

	public BufferedImage getScreenDump(int pageIndex, boolean border, double scale)
	{
		// By default the lower page of a two-page sheet is returned.
		return getScreenDump(pageIndex, border, scale, true);
	}
	
	/*************************************************************************
	 * 
	 * 
	 * @return BufferedImage
	 * @param pageIndex
	 * @param border
	 * @param scale
	 * @param getBottom
	 *  
	 */
	public BufferedImage getScreenDump(int pageIndex, boolean border, double scale, boolean getBottom)
	{

		fForceImages = true;
		// print page into image buffer
		fPageManager.GoToPage(pageIndex);
		fPageManager.BuildPage();

		double saveSacle = GetScale();
		// Drawing scale and image size both come from the given scale, not the current zoom, and
		// the zoom is restored at the end.
		SetScale(scale);

		int w = (int) (GetTemplate().GetPageFormat().getWidth() * scale);
		int h = (int) (GetTemplate().GetPageFormat().getHeight() * scale);

		BufferedImage bi = new BufferedImage(w, h,
				BufferedImage.TYPE_INT_ARGB);
		Graphics2D big = bi.createGraphics();
		AffineTransform af = big.getTransform();
		// On two-per-sheet templates, shifting up by one image height brings the second page into
		// the image; without getBottom the first page is shown.
		if (fTheTemplate.GetPagesPerSheet() > 1 && getBottom)
		{
			big.translate(0, -h);
		}
		paintComponent(big, false);

		// The transform is reset before drawing the border, so the border sits at the image's
		// edges.
		big.setTransform(af);
		if (border == true)
		{
			Rectangle bounds = getBounds();
			big.setColor(Color.black);
			big.drawRect(0, 0, bounds.width - 1, bounds.height - 1);
		}

		SetScale(saveSacle);
		fForceImages = false;
		return bi;
	}

	public void YearPrefChanged(int year, String fileName)
	{
		String nextYearFile = null;

		// A starting month above 0 means the calendar runs into the next year, so that year's file
		// is also needed.
		int month = GetCalendar().GetStatingMonth();

		if (month > 0)
		{
			// the calendar spills into the next year.
			nextYearFile = Wizard.GetYearFileName(year + 1);
		}

		// When no next-year file is found, or none was looked up, the command runs with month 0.
		if (nextYearFile == null)
			month = 0;

		// Start command
		CalChangedCommand command = new CalChangedCommand(GetWindow(), this,
				fTheCalender, year, month, fileName, nextYearFile);
		command.doIt();
	}

	public void LayoutDropped(final LayoutInfo theLayout, Point M)
	{

		// The command receives the current page's templates, the dropped layout, the drop point,
		// the page size, the pages per sheet and the page index.
		Dimension pageSize = ((CalTemplate) fTheTemplate).GetPageSize();
		int pagesPerSheet = ((CalTemplate) fTheTemplate).GetPagesPerSheet();
		int page = GetCurrentPage().GetPageIndex();

		// Start command
		CalLayoutChangedCommand command = new CalLayoutChangedCommand(
				GetWindow(), this, GetTemplate()
						.GetPageTemplates(GetCurrentPage().GetPageIndex()),
				theLayout, M, pageSize, pagesPerSheet, page);

		command.doIt();
	}

	public void TemplateChanged()
	{
		CalendarWizard wizard = null;
		// The look-and-feel settings choose which wizard class opens; both start on step 3 with
		// the current template file.
		if (((BrideVikLookAndFeel) UIManager.getLookAndFeel()).getUISettings().bUseDefaultWizard())
		{
			wizard = new CalendarWizard(this, GetTemplate().GetFileName(),
					3);
		} else
		{
			wizard = new KodakChangeCalendarWizard(this, GetTemplate()
					.GetFileName(), 3);
		}

		wizard.show();
		int status = wizard.getStatus();
		// Only statuses 10 and 11 apply the chosen template and product ID; any other status
		// changes nothing.
		if (status == 10
				|| status == 11)
		{
			TemplateChanged(
					((CalendarWizardInfo) wizard.getWizardInfo()).getTemplateFileName(),
					((CalendarWizardInfo) wizard.getWizardInfo()).getProductID());
		}
	}

	public void TemplateChanged(File fileName)
	{
		TemplateChanged(fileName, null);
	}

	public void TemplateChanged(File fileName, TemplateColor tColor)
	{
		// The file overloads keep the current template's product ID.
		TemplateChanged(fileName.getPath(), fTheTemplate.getProductID()
				.intValue(), tColor);
	}

	public void TemplateChanged(String fileName, int productNumber)
	{
		TemplateChanged(fileName, productNumber, null);
	}

	public void TemplateChanged(String fileName, int productNumber,
			TemplateColor tColor)
	{
		// Start command
		CalChangedCommand command = new CalChangedCommand(GetWindow(), this,
				fTheTemplate, fileName, productNumber);
		// The color may be null, as passed by the overloads that take none.
		command.doIt(tColor);
		Utils.brief_pause();
	}

	public void PrefChanged()
	{
		Wizard W = new Wizard(GetFrame(), this);
		W.setVisible(true);
		// Status 1 runs the change command; the wizard is disposed either way.
		if (W.GetStatus() == 1)
		{
			CalChangedCommand command = new CalChangedCommand(GetWindow(), this,
					fTheCalender, fTheTemplate, W);
			command.doIt();
		}
		W.dispose();
		Utils.brief_pause();
	}

	/* (non-Javadoc)
	 * @see com.bridevik.calendar.main.DrawingPane#getPaneType()
	 */
	public String getPaneType()
	{
		// Also written as fFileType when the pane is encoded by kTranslator.
		return new String("Calendar");
	}

	/**
	 * Map-based save and load of the pane; decode leaves the window and page manager unset, and
	 * postRead then binds the restored parts.
	 */
	static public MySettingsTranslator kTranslator = new MySettingsTranslator()
	{

		public String getSignature()
		{
			return "MonthCanvas";
		}

		public boolean canEncode(Object obj)
		{
			return obj instanceof MonthCanvas;
		}

		public Map encode(Object obj)
		{
			MyMap result = new MyMap();
			MonthCanvas that = (MonthCanvas) obj;

			result.put("fFileType", that.getPaneType());

			result.put("fTheCalender", that.fTheCalender);
			result.put("fTheTemplate", that.fTheTemplate);
			result.put("fUserInfo", that.fUserInfo);
			result.put("fTranslationTable", that.fTranslationTable);
			// The visible page is saved so postRead can return it for the caller to reopen.
			result.put("visibalePage", that.fPageManager.GetVisibalePage());

			return result;
		}

		public Object decode(MyMap m)
		{
			MonthCanvas result = (MonthCanvas) SwingTools
					.newInstance(MonthCanvas.class);
			result.fTheCalender = (CalendarMgr) m.get("fTheCalender");
			result.fTheTemplate = (CalTemplate) m.get("fTheTemplate");
			result.fUserInfo = (UserInfo) m.get("fUserInfo");
			result.fTranslationTable = (TranslationTable) m
					.get("fTranslationTable");
			// Stored in a static field because the decoded pane has no page manager yet; a second
			// decode before postRead replaces it, and it defaults to 0.
			tempVisiablePage = m.get("visibalePage", 0);

			return result;
		}

	};

	public static int tempVisiablePage;

	//  @see com.bridevik.calendar.main.DrawingPane#getImageList(java.util.Vector)
	public void getImageList(Vector fileList)
	{
		// Collects image files from the calendar, the template and the user's events, in that
		// order, into the caller's vector.
		fTheCalender.getImageList(fileList);
		fTheTemplate.getImageList(fileList);
		fUserInfo.getImageList(fileList);
	}

	//  @see com.bridevik.calendar.main.DrawingPane#postRead(java.util.Map, com.bridevik.calendar.main.DrawingPane)
	public int postRead(Map fileMap, DrawingPane dp)
	{
		// Takes over the four parts decoded into dp, then rebinds each to this pane.
		fTheCalender = dp.GetCalendar();
		fTheTemplate = dp.GetTemplate();
		fUserInfo = dp.GetUserInfo();
		fTranslationTable = dp.GetTranslationTable();

		fTheCalender.postRead(fileMap, this);
		fTheTemplate.postRead(fileMap, this);
		fUserInfo.postRead(fileMap, this);
		// The translation table must point at this pane's calendar, which postRead just set.
		fTranslationTable.SetCalendar(fTheCalender);

		// Returns the page recorded by the most recent decode.
		return tempVisiablePage;

	}

	//  @see com.bridevik.calendar.main.DrawingPane#verifyFileLocations(java.util.List)
	public Map<File, File> verifyFileLocations(List fileList)
	{
		// Combines the template's images, the caller's files and the calendar's images, resolves
		// them through one map, and lets template and calendar apply it.
		List files = fTheTemplate.GetAllImageFiles(true);
		files.addAll(fileList);
		files.addAll(fTheCalender.getImageList());

		Map<File, File> map = MissingFileMapper.veriftFileLocations(this,
				files);
		fTheTemplate.verifyFileLocations(map);
		fTheCalender.verifyFileLocations(map);

		return map;
	}

	/*************************************************************************
	 * 
	 * 
	 * @return File
	 * @param theFile
	 *  
	 */
	public File Save(File theFile)
	{
		File result = null;
		Cursor theCursor = getCursor();
		CalDataOutputStream theOutPut = null;

		try
		{
			setCursor(new Cursor(Cursor.WAIT_CURSOR));

			result = theFile;

			theOutPut = new CalDataOutputStream(
					new BufferedOutputStream(new FileOutputStream(result)));

			// Write the file type signature.
			theOutPut.writeUTF("NRAYpgi2001Mbr");

			// write version header
			theOutPut.writeInt(13);

			fTheCalender.Save(theOutPut);
			fTheTemplate.Save(theOutPut);
			fUserInfo.Save(theOutPut);
			fTranslationTable.Save(theOutPut);
			theOutPut.writeInt(fPageManager.GetVisibalePage());

			theOutPut.flush();
			setCursor(theCursor);
			theOutPut.close();
			// Set to null after a clean close so the finally block does not close the stream
			// again.
			theOutPut = null;
		} catch (Exception EX)
		{
			Debug.debug(EX);

			String message = Messages.getWrappedString("MonthCanvas.WRITE_ERROR_MESSAGE_1")
					+ "\n\n"
					+ Messages.getWrappedString("MonthCanvas.WRITE_ERROR_MESSAGE_2", EX.getMessage())
					+ "\n\n"
					+ Messages.getWrappedString("MonthCanvas.WRITE_ERROR_MESSAGE_3")
					+ "\n\n"
					+ Messages.getWrappedString("MonthCanvas.WRITE_ERROR_MESSAGE_4") + "\n\n"
					+ Messages.getWrappedString("MonthCanvas.WRITE_ERROR_MESSAGE_5") + "\n\n";

			SwingTools.showMessageDialog(this, message);

			// A failed save returns null after the error dialog; the cursor is restored on both
			// paths.
			result = null;

			setCursor(theCursor);
		} finally
		{
			if (theOutPut != null)
			{
				try
				{
					theOutPut.close();
				} catch (Exception e)
				{
					Debug.debug(e);
				}
			}
		}

		return result;
	}

	/*************************************************************************
	 * @param theFile
	 * 
	 * 
	 *  
	 */
	public File Open(File theFile)
	{
		Cursor theCursor = getCursor();
		File result = null;
		// Drawing stays off while the parts are read and is turned back on at the end, whatever
		// the outcome.
		fCanDraw = false;

		FileInputStream fileInputStream = null;
		CalDataInputStream fileInput = null;

		try
		{
			setCursor(new Cursor(Cursor.WAIT_CURSOR));

			fileInputStream = new FileInputStream(theFile);
			fileInput = new CalDataInputStream(new BufferedInputStream(
					fileInputStream, 128 * 1024));

			String fileSig = fileInput.readUTF();
			if ("NRAYpgi2001Mbr".equals(fileSig))
			{
				int theVersion = fileInput.readInt();

				fTheCalender.Read(fileInput, theVersion);
				fTheTemplate.Read(fileInput, theVersion);
				fUserInfo.Read(fileInput, theVersion);
				// Files below version 5 have no translation table, and files below version 8 have
				// no stored page, so vm becomes -1.
				if (theVersion >= 5)
					fTranslationTable.Read(fileInput, theVersion);

				int vm = (theVersion >= 8) ? fileInput.readInt() : -1;
				GetWindow().BuildMonthMenu();
				SetPrefereSize();
				GoToPage(vm);
				DoUpdate();
				// Month choices are 1-based, so vm -1 from an old file selects entry 0.
				GetWindow().updateMonthChoice(vm + 1);
				result = theFile;
			} else
			{
				// A wrong signature shows an error and returns null without touching the parts.
				SwingTools.showMessageDialog(this, Messages.getString(
								"MonthCanvas.FILE_TYPE_ERROR", theFile));
				result = null;
			}

		} catch (Exception ex)
		{
			Debug.debug(ex);

			// Exceptions without a message are reported as corruption.
			String message = (ex.getMessage() == null) ? Messages
					.getString("MonthCanvas.CURUPTION_ERROR_TYPE") : ex
					.getMessage();

			JOptionPane.showMessageDialog(this,
					Messages.getString("MonthCanvas.OPEN_ERROR_MESSAGE_1", message) + ")"
							+ "\n\n"
							+ Messages.getWrappedString("MonthCanvas.OPEN_ERROR_MESSAGE_2"));
			result = null;

			if (result == null)
			{
				JOptionPane.showMessageDialog(this, Messages
								.getWrappedString("MonthCanvas.FILE_CURUPTED_MESSAGE"));
			}
		} finally
		{
			setCursor(theCursor);
			UpdateMenus();

			try
			{
				fileInputStream.close();
				fileInput.close();
			} catch (Exception e)
			{
				Debug.debug(e);
			}

			fileInput = null;
			fileInputStream = null;
		}

		// Reached whether or not loading succeeded.
		fCanDraw = true;
		return result;
	}
	
	public Number getProductID()
	{
		return ((CalTemplate) fTheTemplate).getProductID();
	}

	/* (non-Javadoc)
	 * @see com.bridevik.calendar.main.DrawingPane#growsForBleed(boolean, boolean)
	 */
	public boolean growsForBleed(boolean doImp, boolean doKodak)
	{
		// Grows for bleed only when not imposing and the product is not the 12x18 calendar.
		return !doImp && (GetTemplate().getProductID().intValue() != CalFrame.kProduct_12x18_Calendar.getProductID());
	}

	/* (non-Javadoc)
	 * @see com.bridevik.calendar.main.DrawingPane#getPageFormat(boolean, boolean)
	 */
	public PageFormat getPageFormat(boolean doImp, boolean doKodak)
	{
		PageFormat p;
		// Imposed jobs use a fresh format with a copy of the printing paper, so prePrinting must
		// have set that paper; otherwise the template's own format is returned.
		if (!doImp)
		{
			p = GetTemplate().GetPageFormat();
		} else
		{
			p = new PageFormat();
			p.setPaper(GetPrintingPaper());
		}
		return p;

	}
	
	public void repaint(){
		// Repaints the parent when there is one, so the whole enclosing view refreshes rather than
		// just this pane.
		Component p = getParent();
		if(p == null)
		{
			super.repaint();
		}
		else
		{
			// parent could be a scroll pane
			p.repaint();
		}
	}
	
	public void repaint(Rectangle r){
		// The rectangle is ignored and the whole view is repainted.
		repaint();
	}
	
	public PageFormat getActualPageFormat(){
 		return GetTemplate().GetPageFormat();
	}

	/* (non-Javadoc)
	 * @see com.bridevik.calendar.main.DrawingPane#getPrintingStyle()
	 */
	public int getPrintingStyle()
	{
		return fCalendarPrintingStyle;
	}

}
