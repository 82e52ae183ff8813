/*
 * Adds a text object through the inherited add-command flow, giving it a localized command name
 * and a localized placeholder text.
 */
package com.bridevik.calendar.commands;

import com.bridevik.Messages;
import com.bridevik.calendar.main.BaseWindow;
import com.bridevik.calendar.main.DrawingPane;
import com.bridevik.calendar.template.TemplateObjectVector;
import com.bridevik.calendar.template.TemplateText;

import java.awt.Point;

public class AddTextCommand extends AddCommand {
	
	public AddTextCommand(BaseWindow theWindow, DrawingPane theCanvas, TemplateObjectVector theTemplateList,
			Point location) {
		super(theWindow, theCanvas, theTemplateList, location);
		fCommandName = Messages.getString("AddTextCommand.ADD_TEXT"); //$NON-NLS-1$
	}
	
	 /**
	  * Sets the inherited fTheTemplateObject to a new TemplateText that already holds the
	  * placeholder text; the base add logic then places that object.
	  */
	 public void CreateTemplateObject() {
		 fTheTemplateObject = new TemplateText();
		 ((TemplateText)fTheTemplateObject).SetText(Messages.getString("AddTextCommand.YOUR_TEXT_HERE")); //$NON-NLS-1$
	 }

}
