/*
 * Replaces the styled document of a text template object as an undoable command. It holds
 * references to the old and new documents, installs one or the other, and follows each change with
 * a partial canvas update for that object.
 */
package com.bridevik.calendar.commands;

import com.bridevik.Messages;
import com.bridevik.calendar.main.BaseWindow;
import com.bridevik.calendar.main.DrawingPane;
import com.bridevik.calendar.template.TemplateObject;
import com.bridevik.calendar.template.TemplateText;
import com.bridevik.swing.text.MyStyledDocument;

public class SetTextCommand extends Command {

	DrawingPane fTheCanvas;
	TemplateText fTheTemplateObject;

	MyStyledDocument oldText;
	MyStyledDocument newText;

	public SetTextCommand(BaseWindow theWindow, DrawingPane theCanvas,
			TemplateObject theTemplateObject, MyStyledDocument oldText,
			MyStyledDocument newText) {

		super(theWindow);

		fTheCanvas = theCanvas;
		// The cast throws ClassCastException at construction if the object passed is not a
		// TemplateText.
		fTheTemplateObject = (TemplateText) theTemplateObject;
		this.oldText = oldText;
		this.newText = newText;
		
		fCommandName = Messages.getString("TextSettingsCommand.TEXT_SETTINGS");

	}

	@Override
	public void commit() {
		fTheCanvas = null;
		fTheTemplateObject = null;
		this.oldText = null;
		this.newText = null;
		super.commit();
	}

	@Override
	public void doIt() {
		fTheTemplateObject.setTextDocument(newText);
		fTheCanvas.DoPartialUpdate(fTheTemplateObject, 3);
		super.doIt();
	}

	@Override
	public void undoIt() {
		// Undo reinstalls the document reference passed in as oldText, so it restores whatever
		// that object holds at the time undo runs.
		fTheTemplateObject.setTextDocument(oldText);
		fTheCanvas.DoPartialUpdate(fTheTemplateObject, 3);
		super.undoIt();
	}

	@Override
	public void redoIt() {
		fTheTemplateObject.setTextDocument(newText);
		fTheCanvas.DoPartialUpdate(fTheTemplateObject, 3);
		super.redoIt();
	}
}
