/*
 * Resize command for template images that also tracks the image's placement inside its frame, on
 * top of what ResizeCommand handles. The old placement is copied at construction. doIt reads the
 * placement the drawable (a SyncImage) holds at that moment and stores it in the template. Undo
 * and redo write back the old or new copy before the inherited behaviour runs.
 */
package com.bridevik.calendar.commands;

import com.bridevik.calendar.main.BaseWindow;
import com.bridevik.calendar.main.DrawingPane;
import com.bridevik.calendar.template.TemplateImage;
import com.bridevik.calendar.template.TemplateObject;
import com.bridevik.calendar.template.TemplateObjectVector;
import com.bridevik.calendar.ui.Drawabale;
import com.bridevik.calendar.ui.SyncImage;

import java.awt.Rectangle;

public class ImageResizeCommand extends ResizeCommand {
	Rectangle fOldImageLocation;
	Rectangle fNewImageLocation;

	public ImageResizeCommand(final BaseWindow theWindow,
			final DrawingPane theCanvas, final Drawabale theDrawabale,
			final TemplateObject theTempObject,
			final int resizeType) {
		this(theWindow, theCanvas, theDrawabale, theTempObject, null,resizeType);
	}

	public ImageResizeCommand(final BaseWindow theWindow, final DrawingPane theCanvas,
			final Drawabale theDrawabale, final TemplateObject theTempObject, final TemplateObjectVector tov,
			final int resizeType)
	{
		super(theWindow, theCanvas, theDrawabale,theTempObject, tov, resizeType);
		// The cast requires a TemplateImage. A copy is kept so later edits to the returned
		// rectangle do not alter the undo value.
		fOldImageLocation = new Rectangle(((TemplateImage) theTempObject).getImageLocation());
	}

	@Override
	public void commit() {
		fOldImageLocation = null;
		super.commit();
	}

	/**
	 * Resizes the drawable and places the image at the origin with newSize's size: newSize
	 * (10,20,300,200) gives image location (0,0,300,200). The drawable must be a SyncImage.
	 */
	public void ResizeToFit(final Rectangle newSize) {
		fTheDrawabale.Resize(newSize);
		((SyncImage) fTheDrawabale).setImageLocation(new Rectangle(newSize.getSize()));
	}

	@Override
	public void doIt() {
		// The placement is copied when doIt runs, so redo restores the value from that moment.
		fNewImageLocation = new Rectangle(((SyncImage) fTheDrawabale).getImageLocation());
		((TemplateImage) fTheTemplateObject).setImageLocation(fNewImageLocation);
		super.doIt();
	}

	@Override
	public void undoIt() {
		((TemplateImage) fTheTemplateObject).setImageLocation(fOldImageLocation);
		super.undoIt();
	}

	@Override
	public void redoIt() {
		((TemplateImage) fTheTemplateObject).setImageLocation(fNewImageLocation);
		super.redoIt();
	}
}
