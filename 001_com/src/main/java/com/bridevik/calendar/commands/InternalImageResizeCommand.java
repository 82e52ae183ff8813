/*
 * Resizes an image inside its frame as one undoable step. While the user drags, mouseFeedback
 * turns a zoom amount into a new image rectangle and shows it on the drawable at once, and doIt
 * then stores that rectangle in the template. The rectangle held at construction is kept, so
 * undoIt and redoIt can write the old or new rectangle to both the template and the drawable.
 */
package com.bridevik.calendar.commands;

import com.bridevik.calendar.main.BaseWindow;
import com.bridevik.calendar.main.DrawingPane;
import com.bridevik.calendar.template.TemplateImage;
import com.bridevik.calendar.ui.SyncImage;
import com.bridevik.framework.utils.GeometricTransforms;

import java.awt.Dimension;
import java.awt.Rectangle;

public class InternalImageResizeCommand extends Command {
	DrawingPane fTheCanvas;
	TemplateImage fTheTemplateObject;
	SyncImage fTheDrawabale;
	/**
	 * Image rectangle read from the drawable at construction, before any feedback moves it; undo
	 * restores this.
	 */
	Rectangle fOldLocation;
	Rectangle fNewLocation;
	int fZoom;

	public InternalImageResizeCommand(BaseWindow theWindow, DrawingPane theCanvas, SyncImage theDrawabale, TemplateImage theTempObject) {
		super(theWindow);
		fTheCanvas = theCanvas;
		fTheTemplateObject = theTempObject;
		fTheDrawabale = theDrawabale;
		fOldLocation = theDrawabale.getImageLocation();
		// Starts equal to the old rectangle, so doIt with no feedback call keeps the image where
		// it was.
		fNewLocation = new Rectangle(fOldLocation);
		fZoom = 0;
	}

	public InternalImageResizeCommand(BaseWindow theWindow, DrawingPane theCanvas, SyncImage theDrawabale, TemplateImage theTempObject, int zoom) {
		this(theWindow, theCanvas, theDrawabale, theTempObject);
		fZoom = zoom;
		// Applied at once, so fNewLocation already reflects the zoom before the command runs.
		mouseFeedback(zoom);
	}

	public void commit() {
		fTheCanvas = null;
		fTheTemplateObject = null;
		fTheDrawabale = null;
		fOldLocation = null;
		fNewLocation = null;
		super.commit();
	}

	public void mouseFeedback(int zoom) {
		Rectangle location = fTheTemplateObject.GetLocation();
		Rectangle nLoc = new Rectangle(fOldLocation);
		// grow adds zoom on every side: old (-10,-10,200,100) with zoom 5 gives (-15,-15,210,110).
		nLoc.grow(zoom, zoom);
		// Only when both x and y stay at or below zero is the grown rectangle shifted by the
		// template's location; otherwise the template's full rectangle becomes the target.
		if (nLoc.x <= 0 && nLoc.y <= 0) {
			nLoc.translate(location.x, location.y);
		} else {
			nLoc = new Rectangle(location);
		}

		Dimension d = fOldLocation.getSize();
		// The old size is fitted into the target, then shifted back by the template's origin, so
		// the stored rectangle is relative to the template again.
		nLoc = GeometricTransforms.fit(d, nLoc, true);
		nLoc.translate(-location.x, -location.y);
		fNewLocation = new Rectangle(nLoc);

		fTheDrawabale.setImageLocation(fNewLocation);
		fTheCanvas.repaint();
	}

	public void doIt() {
		// The drawable already shows fNewLocation from mouseFeedback, so only the template is set
		// here.
		fTheTemplateObject.setImageLocation(fNewLocation);
		fTheCanvas.GetYear().GetCurrentPage().SelectItem(fTheDrawabale);
		super.doIt();
		fTheCanvas.repaint();
	}

	public void undoIt() {
		fTheTemplateObject.setImageLocation(fOldLocation);
		fTheDrawabale.setImageLocation(fOldLocation);
		fTheCanvas.GetYear().GetCurrentPage().SelectItem(fTheDrawabale);
		super.undoIt();
		fTheCanvas.repaint();
	}

	public void redoIt() {
		fTheTemplateObject.setImageLocation(fNewLocation);
		fTheDrawabale.setImageLocation(fNewLocation);
		fTheCanvas.GetYear().GetCurrentPage().SelectItem(fTheDrawabale);
		super.redoIt();
		fTheCanvas.repaint();
	}

}
