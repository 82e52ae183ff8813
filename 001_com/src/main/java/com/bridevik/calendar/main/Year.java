/*
 * Manages the pages of one calendar year, building a first page for index -1 and a month page for
 * every other index, and maps a mouse click on the visible page to a date.
 */
package com.bridevik.calendar.main;

import com.bridevik.calendar.calendar.CalendarMgr;
import com.bridevik.calendar.template.CalTemplate;

import java.awt.Point;
import java.util.Date;

public class Year extends PageManager implements Cloneable
{

	public Year(DrawingPane theCanvas)
	{
		super(theCanvas, -1, 11);
	}

	public Year(Year other, DrawingPane theCanvas)
	{
		super(other, theCanvas);
	}

	@Override
	public PageManager doClone(DrawingPane theCanvas)
	{

		return new Year(this, theCanvas);
	}

	@Override
	public CalendarMgr GetCalendar()
	{

		return fTheCanvas.GetCalendar();

	}

	@Override
	public Date MouseToDate(Point mouseLocation)
	{
		if (fVisibalePage < 0)
		{
			// The deprecated Date constructor counts years from 1900, so this is January 1, 1950.
			return new Date(50, 0, 1);
		}

		// Page indices are offset by the starting month; starting month 10 and page 3 give month 1
		// of the following year.
		int month = (fVisibalePage + GetCalendar().GetStatingMonth()) % 12;

		int year = GetCalendar().IntCalendarYear() + (fVisibalePage + GetCalendar().GetStatingMonth()) / 12;

		int day = GetCalendar().CellToDate(
				((CalTemplate) GetTemplate()).ClickToCell(mouseLocation), month);

		return new Date(year, fVisibalePage, day);
	}

	@Override
	public Page BuildPage(int pageIndex)
	{
		if (pageIndex == -1)
		{
			return new FirstPage(this);
		}

		return new MonthPage(pageIndex, this);

	}
}
