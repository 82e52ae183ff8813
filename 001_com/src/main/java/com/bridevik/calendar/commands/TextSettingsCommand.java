/*
 * Changes the text, font, color and justification of a text template object as an undoable
 * command. The constructor receives both the old and the new values. doIt and redoIt pass the new
 * set to setText, and undoIt passes the old one. Each follows with a partial update of that object
 * on the canvas.
 */
package com.bridevik.calendar.commands;

import com.bridevik.Messages;
import com.bridevik.calendar.main.BaseWindow;
import com.bridevik.calendar.main.DrawingPane;
import com.bridevik.calendar.template.TemplateObject;
import com.bridevik.calendar.template.TemplateText;

import java.awt.Color;
import java.awt.Font;

public class TextSettingsCommand extends Command {

	DrawingPane fTheCanvas;
	TemplateText fTheTemplateObject;
	Color fOldColor;
	Font fOldFont;
	String fOldText;
	int fOldJust;

	Color fColor;
	Font fFont;
	String fText;
	int fJust;
	/**
	 * fType has no old counterpart, so the same value goes to setText for apply and undo alike.
	 */
	int fType;

	public TextSettingsCommand(BaseWindow theWindow, DrawingPane theCanvas,
			TemplateObject theTemplateObject, int type, Font oldFont,
			Color oldColor, String oldText, int oldJust, Font font, Color color,
			String text, int just) {

		super(theWindow);

		fTheCanvas = theCanvas;
		// This throws ClassCastException if the object is not a TemplateText.
		fTheTemplateObject = (TemplateText) theTemplateObject;
		fOldColor = oldColor;
		fOldFont = oldFont;
		fOldText = oldText;
		fOldJust = oldJust;
		fColor = color;
		fFont = font;
		fText = text;
		fJust = just;
		fType = type;
		fCommandName = Messages.getString("TextSettingsCommand.TEXT_SETTINGS");
	}

	@Override
	public void commit() {
		fTheCanvas = null;
		fTheTemplateObject = null;
		fOldColor = null;
		fOldFont = null;
		fOldText = null;
		fColor = null;
		fFont = null;
		fText = null;
		super.commit();
	}

	public void doIt() {
		fTheTemplateObject.setText(fText, fFont, fColor, fJust, fType);
		fTheCanvas.DoPartialUpdate(fTheTemplateObject, 3);
		super.doIt();
	}

	@Override
	public void undoIt() {
		fTheTemplateObject.setText(fOldText, fOldFont, fOldColor, fOldJust, fType);
		fTheCanvas.DoPartialUpdate(fTheTemplateObject, 3);
		super.undoIt();
	}

	@Override
	public void redoIt() {
		fTheTemplateObject.setText(fText, fFont, fColor, fJust, fType);
		fTheCanvas.DoPartialUpdate(fTheTemplateObject, 3);
		super.redoIt();
	}
}
