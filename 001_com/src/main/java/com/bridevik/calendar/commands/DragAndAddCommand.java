/*
 * Adds a new template object to a page by having the user drag out a rectangle. The constructor
 * converts the start point to unscaled page coordinates and clears the page selection.
 * mouseFeedback stretches the rectangle to each mouse position and shows it. doIt builds a text,
 * image or plain object of that size, adds it to the template list and redraws that part of the
 * page. undoIt removes the same object, and redoIt puts it back at the recorded rectangle.
 */
package com.bridevik.calendar.commands;

import com.bridevik.Messages;
import com.bridevik.calendar.main.BaseWindow;
import com.bridevik.calendar.main.DrawingPane;
import com.bridevik.calendar.template.TemplateImage;
import com.bridevik.calendar.template.TemplateObject;
import com.bridevik.calendar.template.TemplateObjectVector;
import com.bridevik.calendar.template.TemplateText;
import com.bridevik.calendar.ui.Drawabale;
import com.bridevik.calendar.util.Environment;
import com.bridevik.calendar.util.Utils;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;

public class DragAndAddCommand extends Command {
	DrawingPane fTheCanvas;
	Drawabale fTheDrawabale;
	TemplateObjectVector fTheTemplateList;
	Point fPrevPoint;
	/**
	 * Holds the last feedback rectangle in unscaled coordinates. doIt and redoIt copy it with new
	 * Rectangle(fLastRect), so mouseFeedback must run at least once before doIt.
	 */
	Rectangle fLastRect = null;
	TemplateObject fTheTemplateObject = null;
	int fAddType;
	
	public DragAndAddCommand(BaseWindow theWindow, DrawingPane theCanvas, TemplateObjectVector theTemplateList, int addType, Point startingPoint) {
		super(theWindow);
		fTheCanvas = theCanvas;
		fPrevPoint = theCanvas.ReverseScalePoint(startingPoint);
		fTheTemplateList = theTemplateList;
		fAddType = addType;
		fTheCanvas.GetCurrentPage().deselectAll();
		fCommandName = Messages.getString("DragAndAddCommand.ADD"); //$NON-NLS-1$
	} // DragAndAddCommand()
	
	public void commit() {
		fTheCanvas = null;
		fPrevPoint = null;
		super.commit();
	}
	
	/*
	 * Updates the mouse feedback
	 */
	public void mouseFeedback(MouseEvent e) {
		fTheCanvas.setDrawBleed(true);
		Point mouse = fTheCanvas.ReverseScalePoint(e.getPoint());
		// A zero-sized rectangle at the anchor, grown by the mouse point, spans both points
		// whichever way the user drags. For example, anchor (50,40) and mouse (20,60) give x 20, y
		// 40, width 30, height 20.
		Rectangle r = new Rectangle(fPrevPoint);
		r.add(mouse);
		fLastRect = r;
		fTheCanvas.setMouseFeedback(r);
	}
	
	/*
	 * Do the add operation. Creates a text object and opens it up for editing,
	 * an image object with the default image, or an empty object.
	 */
	public void doIt() { 
		fTheCanvas.setDrawBleed(false);
		fTheCanvas.setMouseFeedback(null);

		// Type 2 makes an empty text object with the window's default font, color and
		// justification, adds it, and opens it for editing through its drawable's double-click
		// handler. All other types go to the else branch.
		if(fAddType == 2){
			// create text window
			TemplateText textTemplateObject = new TemplateText(new Rectangle(fLastRect),
					"", fTheCanvas.GetWindow().getDefaultFont(), //$NON-NLS-1$
					fTheCanvas.GetWindow().getDefaultColor(), 4, fTheCanvas.GetWindow().getDefaultJust());
			Utils.brief_pause();
			fTheTemplateList.add(textTemplateObject);
			fTheCanvas.DoPartialUpdate(textTemplateObject, 2);
			fTheTemplateObject = textTemplateObject;
			Drawabale d = fTheCanvas.GetYear().GetCurrentPage().GetDrawabaleObject(textTemplateObject);
			if(d != null)
				d.DoDoubleClick();
		}
		else {
			if(fAddType == 1){
				File productFile = Environment.getDefaultImage();
				// If there is no default image file, no image object is created for type 1.
				if( productFile != null)
					fTheTemplateObject = new TemplateImage(productFile);
			}
			else if(fAddType == 3)
				fTheTemplateObject = new TemplateObject();
			
			// The object is null here when type 1 found no default image, or when the type is
			// neither 1 nor 3. In that case nothing is added, and undoIt and redoIt also do
			// nothing.
			if(fTheTemplateObject != null) {
				// The location is a copy, so the object does not share the rectangle held in
				// fLastRect.
				fTheTemplateObject.SetLocation(new Rectangle(fLastRect));
				fTheTemplateList.add(fTheTemplateObject);
				fTheCanvas.DoPartialUpdate(fTheTemplateObject, 2);
			}
		}
		super.doIt();
	}
	
	/*
	 * Undoes the template object
	 */
	public void undoIt() { 
		if(fTheTemplateObject != null) {
			fTheTemplateList.removeElement(fTheTemplateObject);
			fTheCanvas.DoPartialUpdate(fTheTemplateObject, 1);
		}
		super.undoIt(); 
	}

	/*
	 * Readds the template object
	 */
	public void redoIt() { 
		if(fTheTemplateObject != null) {
			// The location is reset from fLastRect before the object is added again, so it
			// reappears at the rectangle that was drawn.
			fTheTemplateObject.SetLocation(new Rectangle(fLastRect));
			fTheTemplateList.add(fTheTemplateObject);
			fTheCanvas.DoPartialUpdate(fTheTemplateObject, 2);
		}
		super.redoIt(); 
	}
}
