/*
 * Swaps the template's day information for a new object as an undoable preferences change, and
 * redraws the whole canvas each time. The old value is read from the template at construction, so
 * undoIt puts back what GetDayInfo returned then.
 */
package com.bridevik.calendar.commands;

import com.bridevik.Messages;
import com.bridevik.calendar.main.BaseWindow;
import com.bridevik.calendar.main.DrawingPane;
import com.bridevik.calendar.template.TemplateCommands;
import com.bridevik.calendar.template.TemplateDay;

public class PrefCommand extends Command
{
	DrawingPane fTheCanvas;
	TemplateDay fNewTemplateDay, fOldTemplateDay;
	TemplateCommands fTemplate;

	public PrefCommand(BaseWindow theWindow, DrawingPane theCanvas, TemplateDay newTemplateDay, TemplateCommands theTemplate)
	{
		super(theWindow);
		this.fTheCanvas = theCanvas;
		// Captured before doIt runs; undo and every later undo reuse it.
		this.fOldTemplateDay = theTemplate.GetDayInfo();
		this.fNewTemplateDay = newTemplateDay;
		this.fTemplate = theTemplate;

		this.fCommandName = Messages.getString("PrefCommand.PREFRENCES");
	}

	public void commit()
	{
		fTheCanvas = null;
		fNewTemplateDay = null;
		fOldTemplateDay = null;
		fTemplate = null;
		super.commit();
	}

	public void doIt()
	{
		fTemplate.SetDayInfo(fNewTemplateDay);
		fTheCanvas.DoUpdate();
		super.doIt();
	}

	public void undoIt()
	{
		fTemplate.SetDayInfo(fOldTemplateDay);
		fTheCanvas.DoUpdate();
		super.undoIt();
	}

	public void redoIt()
	{
		fTemplate.SetDayInfo(fNewTemplateDay);
		fTheCanvas.DoUpdate();
		super.redoIt();
	}
}
