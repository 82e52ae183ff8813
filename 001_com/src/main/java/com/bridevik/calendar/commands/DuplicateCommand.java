/*
 * Duplicates the selected objects on one page as an undoable swap of whole page lists. The
 * constructor keeps the page's current list and also makes a duplicate of it. doIt adds offset
 * clones of the selection to the duplicate and installs it on the page. undoIt reinstalls the kept
 * original, and redoIt installs the duplicate again.
 */
package com.bridevik.calendar.commands;

import com.bridevik.Messages;
import com.bridevik.calendar.main.BaseWindow;
import com.bridevik.calendar.main.DrawingPane;
import com.bridevik.calendar.template.TemplateCommands;
import com.bridevik.calendar.template.TemplateObject;
import com.bridevik.calendar.template.TemplateObjectVector;

import java.util.Vector;

public class DuplicateCommand extends Command {
	DrawingPane fTheCanvas;
	TemplateObjectVector fOldTemplateList;
	TemplateObjectVector fNewTemplateList;
	Vector fSelectedList;
	int fPageIndex;
	TemplateCommands fTemplate;
	/**
	 * Each clone is shifted by this many units on both axes so it does not sit exactly on top of
	 * its source.
	 */
	int fOffset = 16;
	
	public DuplicateCommand(BaseWindow theWindow, DrawingPane theCanvas, TemplateCommands template, int pageIdnex, Vector selectedTemplateObjects) {
		super(theWindow);
		fTheCanvas = theCanvas;
		fPageIndex = pageIdnex;
		fTemplate = template;
		fOldTemplateList = template.GetPageTemplates(pageIdnex);
		// The clones go into this list, not into fOldTemplateList, which is the list undoIt puts
		// back.
		fNewTemplateList = fOldTemplateList.duplicate();
		fSelectedList = selectedTemplateObjects;
		fCommandName = Messages.getString("DuplicateCommand.DUPLICATE"); //$NON-NLS-1$
	} // DuplicateCommand()

	public void commit() {
		fTheCanvas = null;
		fOldTemplateList = null;
		fNewTemplateList = null;
		fSelectedList = null;
		fTemplate = null;
		super.commit();
	}
	
	public void doIt() {
		// add duplicate objects and move.
 		for(int i = 0;i< fSelectedList.size();i++){
 			// Clones are made from the selected objects passed in, not from the entries of
 			// fNewTemplateList.
 			TemplateObject templateObject = (TemplateObject) ((TemplateObject) fSelectedList.elementAt(i)).clone();
			templateObject.Move(fOffset,fOffset);
			fNewTemplateList.addElement(templateObject);
 		}
		// The whole page list is replaced, so undo and redo only have to switch which list the
		// page holds.
		fTemplate.SetPageTemplates(fPageIndex, fNewTemplateList);
		fTheCanvas.DoUpdate();
		super.doIt();
	}
	
	public void undoIt() { 
		fTemplate.SetPageTemplates(fPageIndex, fOldTemplateList);
		fTheCanvas.DoUpdate();
		super.undoIt(); 
	}

	public void redoIt() { 
		fTemplate.SetPageTemplates(fPageIndex, fNewTemplateList);
		fTheCanvas.DoUpdate();
		super.redoIt(); 
	}
}
