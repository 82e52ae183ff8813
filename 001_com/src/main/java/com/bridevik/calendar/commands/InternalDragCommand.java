/*
 * Undoable drag that moves an image's placement inside its fixed frame (the template's location)
 * while the frame stays put. mouseFeedback converts the pointer with the canvas's
 * ReverseScalePoint, shifts the placement, clamps it so the image still covers the frame, and
 * shows the result on the drawable only. doIt copies the drawable's placement into the template.
 * Undo and redo set both template and drawable to the saved old or new placement.
 */
package com.bridevik.calendar.commands;

import com.bridevik.Messages;
import com.bridevik.calendar.main.BaseWindow;
import com.bridevik.calendar.main.DrawingPane;
import com.bridevik.calendar.template.TemplateImage;
import com.bridevik.calendar.ui.SyncImage;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

public class InternalDragCommand extends Command
{
	Rectangle oldImageLocation;
	Rectangle newImageLocation;
	
	TemplateImage fTheTemplateObject;
	SyncImage fTheDrawabale;
	DrawingPane fTheCanvas;
	Point fPrevPoint;
	Rectangle boundingBox;
	
	public InternalDragCommand(BaseWindow theWindow, DrawingPane theCanvas, SyncImage drawableImage, TemplateImage theTempImage, Point startingPoint) {
		super(theWindow);
		fTheTemplateObject = theTempImage;
		fTheDrawabale = drawableImage;
		// A copy of the starting placement, used by undo.
		oldImageLocation = new Rectangle(fTheTemplateObject.getImageLocation());
		boundingBox = theTempImage.GetLocation(); 
		fTheCanvas = theCanvas;
		// Stored in the same space as the points mouseFeedback converts, so their difference is
		// the drag distance.
		fPrevPoint = theCanvas.ReverseScalePoint(startingPoint);
		fCommandName = Messages.getString("DragCommand.DRAG");
	}
	
	@Override
	public void commit() {
		boundingBox = null;
		newImageLocation = null;
		oldImageLocation = null;
		fTheTemplateObject = null;
		fTheDrawabale = null;
		fTheCanvas = null;
		fPrevPoint = null;
		super.commit();
	}
	
	@Override
	public void mouseFeedback(MouseEvent e)
	{
		Point mouse = fTheCanvas.ReverseScalePoint(e.getPoint());
		// fPrevPoint stays at the start point and the template's placement does not change until
		// doIt. So each event applies the full movement since the drag began to the original
		// placement.
		Rectangle r = fTheTemplateObject.getImageLocation();
		// Placement is relative to the frame, so it is moved into page coordinates for clamping
		// and moved back after.
		r.translate(boundingBox.x,boundingBox.y);
		r.translate(mouse.x-fPrevPoint.x, mouse.y-fPrevPoint.y);
		// Clamping example: with frame (0,0,100,100) and a 150x150 image dragged to x=20, x resets
		// to 0. Dragged to x=-80, the right edge is 70 < 100, so x = 100-150 = -50.
		if(!r.contains(boundingBox))
		{
			if(r.x > boundingBox.x)
			{
				r.x = boundingBox.x;
			}
			if(r.y > boundingBox.y)
			{
				r.y = boundingBox.y;
			}
			if(r.x+r.width < boundingBox.x+boundingBox.width)
			{
				r.x = boundingBox.x + boundingBox.width - r.width;
			}
			if(r.y+r.height < boundingBox.y+boundingBox.height)
			{
				r.y = boundingBox.y + boundingBox.height - r.height;
			}
		}
		r.translate(-boundingBox.x,-boundingBox.y);
		fTheDrawabale.setImageLocation(r);
		fTheCanvas.DoVisualUpdate();
	}
		
	
	@Override
	public void doIt() {
		// Copied so later drawable changes do not alter the value redo uses.
		newImageLocation = new Rectangle(fTheDrawabale.getImageLocation());
		
		fTheTemplateObject.setImageLocation(newImageLocation);
		fTheCanvas.DoUpdate(false);
		fTheCanvas.DoVisualUpdate();
		super.doIt();
	}

	@Override
	public void undoIt() {
		fTheTemplateObject.setImageLocation(oldImageLocation);
		fTheDrawabale.setImageLocation(oldImageLocation);
		
		fTheCanvas.DoUpdate(false);
		fTheCanvas.DoVisualUpdate();
		super.undoIt();
	}

	@Override
	public void redoIt() {
		fTheTemplateObject.setImageLocation(newImageLocation);
		fTheDrawabale.setImageLocation(newImageLocation);
		fTheCanvas.DoUpdate(false);
		fTheCanvas.DoVisualUpdate();
		super.redoIt();
	}

}
