/*
 * Applies mini-month display settings (font, color, alignment, month-name and day-name options,
 * holiday color, bold day names) to one mini month or, for a global change, to every mini month in
 * all page templates. The constructor fixes the target list and clones each target, index for
 * index, so undoIt can restore each one from its copy. doIt and redoIt share Do, which applies the
 * settings and refreshes the canvas.
 */
package com.bridevik.calendar.commands;

import com.dordefen.shared.util.Debug;
import com.bridevik.Messages;
import com.bridevik.calendar.main.BaseWindow;
import com.bridevik.calendar.main.DrawingPane;
import com.bridevik.calendar.template.TempMiniMonth;
import com.bridevik.calendar.template.TemplateCommands;
import com.bridevik.calendar.template.TemplateObjectVector;

import java.awt.Color;
import java.awt.Font;
import java.util.Vector;

public class MiniMonthSettingsCommand extends Command
{
	DrawingPane fTheCanvas;
	TempMiniMonth fTheTemplateObject;
	TemplateCommands fTemplate;
	Color fColor;
	Font fFont;
	int fJust;
	int fMonth;
	boolean fUseHolidayColor, fShowMonthName, fShowDayNames, fGlocalChange, fBoldDayNames;
	Vector fDoList, fUndoList;

	public MiniMonthSettingsCommand(BaseWindow theWindow, DrawingPane theCanvas, TempMiniMonth tempSynchMonth, TemplateCommands template, Font newFont,
			Color newColor, boolean useHolidayColor, int month, boolean showMonthName, boolean showDayNames, int textJust, boolean glocalChange,
			boolean boldDayNames)
	{
		super(theWindow);
		fTheCanvas = theCanvas;
		fTheTemplateObject = tempSynchMonth;
		fTemplate = template;
		fColor = newColor;
		fFont = newFont;
		fJust = textJust;
		fMonth = month;
		fUseHolidayColor = useHolidayColor;
		fShowMonthName = showMonthName;
		fShowDayNames = showDayNames;
		fGlocalChange = glocalChange;
		fBoldDayNames = boldDayNames;

		fDoList = new Vector(5, 5);
		// Global mode collects, from each page template, the elements returned by GetEllemnts(5);
		// every one is later cast to TempMiniMonth.
		if(fGlocalChange)
		{
			Vector allPages = template.GetAllPageTemplates();
			for(int i = 0; i < allPages.size(); i++)
			{
				TemplateObjectVector tov = (TemplateObjectVector) allPages.elementAt(i);
				Vector v = tov.GetEllemnts(5);
				fDoList.addAll(v);
			}
		}
		else
			fDoList.add(tempSynchMonth);

		try
		{
			// fUndoList matches fDoList by index, and undoIt relies on that. If cloning throws,
			// the error is logged and undo support is switched off.
			fUndoList = new Vector(fDoList.size());
			for(int i = 0; i < fDoList.size(); i++)
			{
				fUndoList.add(((TempMiniMonth) fDoList.elementAt(i)).clone());
			}
		}
		catch(Exception e)
		{
			Debug.debug(e);
			fSupportUndo = false;
		}

		fCommandName = Messages.getString("MiniMonthSettingsCommand.THUMBNAIL_SETTINGS");
	}

	public void commit()
	{
		fTheCanvas = null;
		fTheTemplateObject = null;
		fTemplate = null;
		fColor = null;
		fFont = null;
		fUndoList.removeAllElements();
		fUndoList = null;
		fDoList.removeAllElements();
		fDoList = null;
		super.commit();
	}

	public void doIt()
	{
		Do();
		super.doIt();
	}

	private void Do()
	{
		for(int i = 0; i < fDoList.size(); i++)
		{
			TempMiniMonth to = (TempMiniMonth) fDoList.elementAt(i);
			// In global mode each mini month keeps its own month; otherwise fMonth is used. The
			// year is always the object's own.
			to.Reset(fFont, fColor, fGlocalChange ? to.GetMonth() : fMonth, fGlocalChange ? to.GetYear() : to.GetYear(), fJust, fShowMonthName, fShowDayNames,
					fUseHolidayColor, fBoldDayNames);
		}

		// A global change redraws the whole canvas; a single change redraws only the edited
		// object.
		if(fGlocalChange)
			fTheCanvas.DoUpdate();
		else
			fTheCanvas.DoPartialUpdate(fTheTemplateObject, 3);
	}

	public void undoIt()
	{
		for(int i = 0; i < fDoList.size(); i++)
		{
			TempMiniMonth to = (TempMiniMonth) fDoList.elementAt(i);
			// Each object is reset from the clone at the same index.
			to.Reset((TempMiniMonth) fUndoList.elementAt(i));
		}

		fTheCanvas.DoUpdate();
	}

	public void redoIt()
	{
		Do();
		super.redoIt();
	}
}
