/*
 * Adds a mini month thumbnail for a given month and year. The base command's drop point is
 * replaced by a location from the calendar manager, based on page index, month offset and
 * template. After placement, the object's font size is adjusted.
 */
package com.bridevik.calendar.commands;

import com.bridevik.Messages;
import com.bridevik.calendar.calendar.CalendarMgr;
import com.bridevik.calendar.main.BaseWindow;
import com.bridevik.calendar.main.DrawingPane;
import com.bridevik.calendar.template.TempMiniMonth;
import com.bridevik.calendar.template.TemplateCommands;
import com.bridevik.calendar.template.TemplateObjectVector;

import java.awt.Point;
import java.awt.Rectangle;

public class AddMiniMonthCommand extends AddCommand
{
	int fMonth;
	int fYear;
	CalendarMgr fCalendar;
	int fOffset = 0;
	int fPageIndex;
	TemplateCommands fTemplate;

	public AddMiniMonthCommand(BaseWindow theWindow, DrawingPane theCanvas,
			CalendarMgr theCalendar, int pageIndex, int monthOffset,
			TemplateCommands template, TemplateObjectVector theTemplateList,
			Point location, int monthIndex, int year)
	{
		super(theWindow, theCanvas, theTemplateList, location);
		fMonth = monthIndex;
		fYear = year;
		fCalendar = theCalendar;
		fOffset = monthOffset;
		fPageIndex = pageIndex;
		fTemplate = template;
		fCommandName = Messages.getString("AddMiniMonthCommand.ADD_THUMBNAIL");
	}

	@Override
	public void CreateTemplateObject()
	{
		fTheTemplateObject = new TempMiniMonth(fMonth, fYear);
	}

	@Override
	protected Rectangle getAddLoaction()
	{
		// The drop point is ignored; the calendar decides where the mini month goes.
		return fCalendar.getMiniMonthLocation(fPageIndex, fOffset,
				fTemplate);
	}

	@Override
	protected void performFnalAdjustments()
	{
		((TempMiniMonth) fTheTemplateObject).adjustFontSize();
	}

}
