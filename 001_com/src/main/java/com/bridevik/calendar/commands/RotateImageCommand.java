/*
 * Rotates a template image by a fixed amount as an undoable command. doIt and redoIt apply
 * fRotation, undoIt applies its negation, and each of them then refreshes the canvas.
 */
package com.bridevik.calendar.commands;

import com.bridevik.Messages;
import com.bridevik.calendar.main.BaseWindow;
import com.bridevik.calendar.main.DrawingPane;
import com.bridevik.calendar.template.TemplateImage;
import com.bridevik.calendar.ui.Drawabale;

public class RotateImageCommand extends Command {

	DrawingPane fTheCanvas;
	TemplateImage fTheTemplateObject;
	Drawabale fDrawabale;
	int fRotation;

	public RotateImageCommand(BaseWindow theWindow, DrawingPane theCanvas,
			TemplateImage theTemplateObject, Drawabale drawabale, int rotation) {
		super(theWindow);
		fTheCanvas = theCanvas;
		fTheTemplateObject = theTemplateObject;
		fDrawabale = drawabale;
		this.fRotation = rotation;
		fCommandName = Messages.getString("RotateCommand.ROTATE");
	}

	@Override
	public void commit() {
		fTheCanvas = null;
		fTheTemplateObject = null;
		fDrawabale = null;
		super.commit();
	}

	/**
	 * After the canvas update, this looks up the drawable that the current page now holds for the
	 * image and copies the mouse-over state from the drawable captured at construction. When the
	 * page has none, nothing is copied.
	 */
	private void update() {
		fTheCanvas.DoUpdate();
		// get the drawabale item corresponding to the rotated image
		Drawabale d = fTheCanvas.GetYear().GetCurrentPage()
				.GetDrawabaleObject(fTheTemplateObject);
		if (d != null)
			d.setMouseOver(fDrawabale.isMouseOver());
	}

	@Override
	public void doIt() {
        fTheTemplateObject.rotateImageBy(fRotation);
		update();
		super.doIt();
	}

	@Override
	public void undoIt() {
        fTheTemplateObject.rotateImageBy(-fRotation);
		update();
		super.undoIt();
	}

	@Override
	public void redoIt() {
        fTheTemplateObject.rotateImageBy(fRotation);
		update();
		super.redoIt();
	}
}
