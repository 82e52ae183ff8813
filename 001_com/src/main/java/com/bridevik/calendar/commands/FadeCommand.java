/*
 * Undoable command that changes a template image's fading value. The old value is read from the
 * template at construction. mouseFeedback updates the pending value and fades the on-screen
 * SyncImage live. doIt and redoIt write the new value to the template, and undoIt writes the old
 * one back; each is followed by a partial canvas update.
 */
package com.bridevik.calendar.commands;

import com.bridevik.Messages;
import com.bridevik.calendar.main.BaseWindow;
import com.bridevik.calendar.main.DrawingPane;
import com.bridevik.calendar.template.TemplateImage;
import com.bridevik.calendar.ui.SyncImage;

public class FadeCommand extends Command 
{
	DrawingPane fTheCanvas;
	TemplateImage fTheTemplateObject;
	int fOldFade; 
	int fNewFade;
	
	SyncImage fTheImage;
	
	public FadeCommand(BaseWindow theWindow, DrawingPane theCanvas, TemplateImage theTemplateObject, SyncImage drawable, int newFade) {
		super(theWindow);
		fTheCanvas = theCanvas;
		fTheTemplateObject = theTemplateObject;
		fOldFade = theTemplateObject.GetImageFading();
		fNewFade = newFade;
		fTheImage = drawable;
		fCommandName = Messages.getString("FadeCommand.IMAGE_FADE");
	}
	
	public FadeCommand(BaseWindow theWindow, DrawingPane theCanvas, TemplateImage theTemplateObject, SyncImage drawable) {
		// New fade starts equal to the current one, so without feedback the command changes
		// nothing.
		this(theWindow, theCanvas, theTemplateObject,drawable, theTemplateObject.GetImageFading());
	}
	
	public FadeCommand(BaseWindow theWindow, DrawingPane theCanvas, TemplateImage theTemplateObject, int newFade) {
		// The drawable is null here, so mouseFeedback must not be called on a command built this
		// way.
		this(theWindow, theCanvas, theTemplateObject,null, newFade);
	}

	@Override
	public void mouseFeedback(int fade)
	{
		fNewFade = fade;
		fTheImage.FadeImage(fade);
	}
	
	@Override
	public void commit() {
		fTheCanvas = null;
		fTheTemplateObject = null;
		super.commit();
	}
	
	/**
	 * Shared by all three directions; it writes the value to the template first, then repaints
	 * only that object.
	 */
	private void SwitchFade(int value) {
		fTheTemplateObject.SetImageFading(value);		
		fTheCanvas.DoPartialUpdate(fTheTemplateObject, 3);
	}
	
	@Override
	public void doIt() {
		SwitchFade(fNewFade);
		super.doIt();
	}
	
	@Override
	public void undoIt() {
		SwitchFade(fOldFade);
		super.undoIt();
	}
	
	@Override
	public void redoIt() {
		SwitchFade(fNewFade);
		super.redoIt();
	}
}
