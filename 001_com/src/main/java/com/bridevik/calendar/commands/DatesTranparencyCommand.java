/*
 * Changes how faded the dates in a template's day info are, as one undoable step. The constructor
 * records the current fading level. mouseFeedback applies each new level right away and keeps the
 * last one. doIt and redoIt set that new level, undoIt sets the recorded one, and all three
 * refresh the canvas before handing on to Command.
 */
package com.bridevik.calendar.commands;

import com.bridevik.Messages;
import com.bridevik.calendar.main.BaseWindow;
import com.bridevik.calendar.main.DrawingPane;
import com.bridevik.calendar.template.TemplateCommands;

public class DatesTranparencyCommand extends Command {
	DrawingPane fTheCanvas;
	TemplateCommands fTemplate;
	int fOldFading;
	int fNewFading;
	
	public DatesTranparencyCommand(BaseWindow theWindow, TemplateCommands theTemplate, DrawingPane theCanvas) {
		super(theWindow);
		fTheCanvas = theCanvas;
		fTemplate = theTemplate;
		fOldFading = theTemplate.GetDayInfo().getTransapency();
		fCommandName = Messages.getString("DatesTranparencyCommand.DATE_FADE"); //$NON-NLS-1$
	} // DatesTranparencyCommand()
	
	public void commit() {
		fTheCanvas = null;
		fTemplate = null;
		super.commit();
	}
	
	/**
	 * Each value is applied at once, so the change shows while the user adjusts it. Only the last
	 * value passed is kept in fNewFading, and that is the value doIt and redoIt apply.
	 */
	public void mouseFeedback(int theFading) {
		fTemplate.GetDayInfo().setTransapency(theFading);
		fNewFading = theFading;
	}
	
	public void doIt() {
		fTemplate.GetDayInfo().setTransapency(fNewFading);
		fTheCanvas.DoUpdate();
		super.doIt();
	}
	
	public void undoIt() { 
		fTemplate.GetDayInfo().setTransapency(fOldFading);
		fTheCanvas.DoUpdate();
		super.undoIt(); 
	}

	public void redoIt() { 
		fTemplate.GetDayInfo().setTransapency(fNewFading);
		fTheCanvas.DoUpdate();
		super.redoIt(); 
	}
}
