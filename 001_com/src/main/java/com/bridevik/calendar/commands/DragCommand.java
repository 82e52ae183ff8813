/*
 * Moves one or more template objects as one undoable step: a mouse drag, a move by a fixed offset,
 * or an alignment. The constructors fill fTheTemplateObject and fTheDrawabale in matching order
 * and save each object's starting location. During a drag, mouseFeedback moves only the drawables,
 * with grid snapping forced on, while the template objects keep their start locations. doIt
 * applies any alignment, copies each drawable's final location into fNewLocation and into its
 * template object, and restores the snap setting saved at construction. undoIt and redoIt write
 * back the old or new rectangles and redraw the area covering both.
 */
package com.bridevik.calendar.commands;

import com.bridevik.Messages;
import com.bridevik.calendar.calendar.GridDialog;
import com.bridevik.calendar.main.BaseWindow;
import com.bridevik.calendar.main.DrawingPane;
import com.bridevik.calendar.template.TemplateObject;
import com.bridevik.calendar.ui.Drawabale;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Vector;

/***
 * 
 * Moves, drags or justifies a set of selected items.
 *         fTheDrawabale holds the drawables of the selected items and fTheTemplateObject the
 *         TemplateObjects associated with them; both vectors correspond one to one.
 *         Drawables take their location from their TemplateObjects, while the resulting
 *         locations are stored back into the TemplateObjects, which persist.
 */
public class DragCommand extends Command {
	/**
	 * Alignment codes for the justify constructor. kIgnoreJust matches no case in DoJustify, so
	 * the drawables keep their positions.
	 */
	public static final int kIgnoreJust = 0;
	public static final int kRightEdge = 1;
	public static final int kLeftEdge = 2;
	public static final int kVericalCeneter = 3;
	public static final int kToptEdge = 4;
	public static final int kBottomEdge = 5;
	public static final int kHorizonthalCeneter = 6;
	DrawingPane fTheCanvas;
	Vector fTheTemplateObject = new Vector(10);
	Vector fTheDrawabale = new Vector(10);
	Point fPrevPoint;
	/**
	 * fOldLocation holds the locations read at construction and fNewLocation the copies taken in
	 * doIt. Both use the same order as fTheTemplateObject.
	 */
	Vector fOldLocation = new Vector(10);
	Vector fNewLocation = new Vector(10);
	int fJustType = kIgnoreJust;
	/**
	 * Holds the snap setting at construction. mouseFeedback forces snapping on, and doIt puts this
	 * value back.
	 */
	boolean gridStatus = false;
	
	/**
	 * Shared setup. The start point is converted to unscaled page coordinates so it can be
	 * compared with unscaled mouse points in mouseFeedback.
	 */
	private DragCommand(BaseWindow theWindow, DrawingPane theCanvas, Point startingPoint) {
		super(theWindow);
		fTheCanvas = theCanvas;
		fPrevPoint = theCanvas.ReverseScalePoint(startingPoint);
		gridStatus = GridDialog.GetGridState();
		fCommandName = Messages.getString("DragCommand.DRAG"); //$NON-NLS-1$
	} // DragCommand()

	
	/**
	 * Keeps the caller's vectors themselves rather than copies, and pairs element i of one with
	 * element i of the other.
	 */
	public DragCommand(BaseWindow theWindow, DrawingPane theCanvas, Vector theDrawabaleVec, Vector theTempObjectVec,	Point startingPoint) {
		this(theWindow, theCanvas, startingPoint);
		fTheTemplateObject = theTempObjectVec;
		fTheDrawabale = theDrawabaleVec;
		for(int i = 0;i<fTheTemplateObject.size();i++)
			fOldLocation.add(((TemplateObject) fTheTemplateObject.elementAt(i)).GetLocation());
	}
	
	/*
	 * This function justifies the objects without actually dragging them anywhere
	 */
	public DragCommand(BaseWindow theWindow, DrawingPane theCanvas, Vector theDrawabaleVec, Vector theTempObjectVec, int justType) {
		// The start point is (0,0) because nothing is dragged. doIt then aligns the drawables
		// through DoJustify using fJustType.
		this(theWindow, theCanvas, theDrawabaleVec, theTempObjectVec, new Point(0,0));
		fJustType = justType;
		fCommandName = Messages.getString("DragCommand.JUSTIFY"); //$NON-NLS-1$
	}
	
	public DragCommand(BaseWindow theWindow, DrawingPane theCanvas, Drawabale theDrawabale, TemplateObject theTempObject, Point startingPoint) {
		this(theWindow, theCanvas, startingPoint);
		fTheTemplateObject.add(theTempObject);
		fTheDrawabale.add(theDrawabale);
		fOldLocation.add(theTempObject.GetLocation());
	}
	
	/*
	 * This function moves the selected items specified in "by" x and y amounts
	 */
	public DragCommand(BaseWindow theWindow, DrawingPane theCanvas, Drawabale theDrawabale, TemplateObject theTempObject, int moveX, int moveY) {
		// The old location is recorded first, then the drawable is moved by the offset at once.
		// doIt later stores the moved position as the new location.
		this(theWindow, theCanvas, theDrawabale, theTempObject, new Point(0,0));
		((Drawabale) fTheDrawabale.elementAt(0)).MoveBy(moveX,moveY);
		fCommandName = Messages.getString("DragCommand.MOVE"); //$NON-NLS-1$
	}
	
	/*
	 * This function moves the selected items specified in "by" x and y amounts
	 */
	public DragCommand(BaseWindow theWindow, DrawingPane theCanvas, Vector theDrawabaleVec, Vector theTempObjectVec,	int moveX, int moveY) {
		// Works like the vector drag constructor, but shifts each drawable by the offset right
		// after recording its old location.
		this(theWindow, theCanvas, new Point(0,0));
		fTheTemplateObject = theTempObjectVec;
		fTheDrawabale = theDrawabaleVec;
		for(int i = 0;i<fTheTemplateObject.size();i++){
			fOldLocation.add(((TemplateObject) fTheTemplateObject.elementAt(i)).GetLocation());
			((Drawabale)theDrawabaleVec.elementAt(i)).MoveBy(moveX,moveY);
		}
	}
	
	public void commit() {
		fTheCanvas = null;
		fTheTemplateObject = null;
		fTheDrawabale = null;
		fPrevPoint = null;
		fOldLocation = null;
		fNewLocation = null;
		super.commit();
	}
	
	/*
	 * Updates the mouse feedback
	 */
	public void mouseFeedback(MouseEvent e) {
		// Snapping stays forced on for the whole drag. doIt restores gridStatus.
		GridDialog.SetGridState(true);  //turn on snap
		fTheCanvas.setDrawBleed(true);
		Point mouse = fTheCanvas.ReverseScalePoint(e.getPoint());
		// Each object is placed at its start location plus the total mouse travel. The start
		// location comes from the template object, which still holds its pre-drag location, so the
		// moves do not pile up. For example, with start point (100,100), an object at (10,20) and
		// the mouse at (130,90), the object goes to (40,10) before snapping and the drawing
		// adjustment.
		for(int i = 0;i<fTheTemplateObject.size();i++){
			Rectangle r = ((TemplateObject) fTheTemplateObject.elementAt(i)).GetLocation();
			Drawabale d = (Drawabale) fTheDrawabale.elementAt(i);	
			Rectangle bounds = fTheCanvas.ReverseScaleRect(new Rectangle(fTheCanvas.getSize()));
			int bleed = 9;
			Point snapPoint = GridDialog.SnapToGrid(new Rectangle(r.x+mouse.x-fPrevPoint.x, 
					r.y+mouse.y-fPrevPoint.y-d.GetDrawingAdjustment(), r.width, r.height),
					bounds, bleed);

			// Only the drawable moves here. The template object keeps its old location until doIt.
			d.Move(snapPoint.x, snapPoint.y);
		}
		fTheCanvas.DoVisualUpdate();
	}
	
	/*
	 * Perfoms the specified justification on the objects.
	 */
	private void DoJustify(int justType) {
		Rectangle r;
		Drawabale d;
		switch (justType) {
		case kRightEdge:
			{
			// The target edge is the largest x+width, and each object moves so its own right edge
			// lands on it. For example, boxes at x 10 width 30 and x 50 width 20 give an edge of
			// 70, so they move to x 40 and x 50.
			int rightEdge = -999999999;
			for(int i = 0;i<fTheTemplateObject.size();i++){
				r = ((TemplateObject) fTheTemplateObject.elementAt(i)).GetLocation();
				rightEdge = Math.max(rightEdge, r.x+r.width);
			}
			for(int i = 0;i<fTheDrawabale.size();i++){
				r = ((TemplateObject) fTheTemplateObject.elementAt(i)).GetLocation();
				d = (Drawabale) fTheDrawabale.elementAt(i);
				d.Move(rightEdge-r.width,r.y);
			}
			}
		break;
		case kLeftEdge:
			{
			// The target is the smallest x. Every object moves to that x and keeps its y.
			int leftEdge = 999999999;
			for(int i = 0;i<fTheTemplateObject.size();i++){
				r = ((TemplateObject) fTheTemplateObject.elementAt(i)).GetLocation();
				leftEdge = Math.min(leftEdge,r.x);
			}
			for(int i = 0;i<fTheDrawabale.size();i++){
				r = ((TemplateObject) fTheTemplateObject.elementAt(i)).GetLocation();
				d = (Drawabale) fTheDrawabale.elementAt(i);
				d.Move(leftEdge,r.y);
			}
			}
		break;
		case kVericalCeneter:
			{
			// Averages the horizontal centres x+width/2 and lines each centre up on the result,
			// with integer division truncating. For example, centres 25 and 60 give 42, so a box
			// at x 10 width 30 moves to x 27. The division by size means the selection must not be
			// empty.
			int verticlCenter = 0;
			for(int i = 0;i<fTheTemplateObject.size();i++){
				r = ((TemplateObject) fTheTemplateObject.elementAt(i)).GetLocation();
				verticlCenter += (r.x+r.width/2);
			}
			verticlCenter/=fTheTemplateObject.size();
			for(int i = 0;i<fTheDrawabale.size();i++){
				r = ((TemplateObject) fTheTemplateObject.elementAt(i)).GetLocation();
				d = (Drawabale) fTheDrawabale.elementAt(i);
				d.Move(r.x + (verticlCenter-(r.x+r.width/2)),r.y);
			}
			}
		break;
		case kToptEdge:
			{
			// The target is the smallest y. Every object moves to that y and keeps its x.
			int topEdge = 999999999;
			for(int i = 0;i<fTheTemplateObject.size();i++){
					r = ((TemplateObject) fTheTemplateObject.elementAt(i)).GetLocation();
				topEdge = Math.min(topEdge, r.y);
			}
			for(int i = 0;i<fTheDrawabale.size();i++){
				r = ((TemplateObject) fTheTemplateObject.elementAt(i)).GetLocation();
				d = (Drawabale) fTheDrawabale.elementAt(i);
				d.Move(r.x, topEdge);
			}
			}
		break;
		case kBottomEdge:
			{
			// The target is the largest y+height, and each object moves so its bottom lands on it
			// while keeping its x.
			int bottomEdge = -999999999;
			for(int i = 0;i<fTheTemplateObject.size();i++){
				r = ((TemplateObject) fTheTemplateObject.elementAt(i)).GetLocation();
				bottomEdge = Math.max(bottomEdge, r.y+r.height);
			}
			for(int i = 0;i<fTheDrawabale.size();i++){
				r = ((TemplateObject) fTheTemplateObject.elementAt(i)).GetLocation();
				d = (Drawabale) fTheDrawabale.elementAt(i);
				d.Move(r.x,bottomEdge-r.height);
			}
			}
		break;
		case kHorizonthalCeneter:
			{
			// Averages the vertical centres y+height/2 and moves each object so its centre lies on
			// that row. Like the vertical case, this divides by size, so the selection must not be
			// empty.
			int horizontalCenter = 0;
			for(int i = 0;i<fTheTemplateObject.size();i++){
				r = ((TemplateObject) fTheTemplateObject.elementAt(i)).GetLocation();
				horizontalCenter += (r.y+r.height/2);
			}
			horizontalCenter/=fTheTemplateObject.size();
			for(int i = 0;i<fTheDrawabale.size();i++){
				r = ((TemplateObject) fTheTemplateObject.elementAt(i)).GetLocation();
				d = (Drawabale) fTheDrawabale.elementAt(i);
				d.Move(r.x,r.y+ (horizontalCenter-(r.y+r.height/2)));
			}
			}
		break;
		}
	}
	
	/*
	 * Does the dragging
	 */
	public void doIt() { 
		// Puts back the snap state saved at construction, which mouseFeedback had forced on.
		GridDialog.SetGridState(gridStatus); //return to old snap state
		fTheCanvas.setDrawBleed(false);
		DoJustify(fJustType);
		Drawabale d;
		Rectangle newLoc;
		boolean forceRedraw = false;
		// Rebuilt on each doIt. Each entry is a fresh copy of the drawable's location, so later
		// moves of the drawable do not change the saved value.
		fNewLocation = new Vector(10);
		for(int i = 0;i<fTheDrawabale.size();i++){
			d = (Drawabale) fTheDrawabale.elementAt(i);
			newLoc = new Rectangle(d.GetLocation());
			fNewLocation.add(newLoc);
			((TemplateObject) fTheTemplateObject.elementAt(i)).SetLocation(newLoc);
			// If any single drawable reports that its change forces a redraw, the whole canvas is
			// updated after the loop.
			forceRedraw = forceRedraw || d.ChangeForcesRedraw();
		}
		if(forceRedraw)
			fTheCanvas.DoUpdate(false);
		// The parent container is repainted in every case, so the moved objects appear at their
		// new places.
		fTheCanvas.getParent().repaint();
		super.doIt();
	}
	
	/*
	 * Undoes the dragging
	 */
	public void undoIt() { 
		// r starts as a zero-sized rectangle at the origin, so the union always includes (0,0). It
		// grows to cover every old and new location plus an 8-unit margin, and only that area is
		// redrawn. undoIt relies on fNewLocation having been filled by doIt.
		Rectangle oldLoc, r = new Rectangle(0,0);
		boolean forceRedraw = false;
		for(int i = 0;i<fTheTemplateObject.size();i++){
			oldLoc = (Rectangle) fOldLocation.elementAt(i);
			((TemplateObject) fTheTemplateObject.elementAt(i)).SetLocation(oldLoc);
			r.add(oldLoc);
			r.add((Rectangle) fNewLocation.elementAt(i));
			forceRedraw = forceRedraw || ((Drawabale)fTheDrawabale.elementAt(i)).ChangeForcesRedraw();
		}
		r.grow(8,8);
		fTheCanvas.DoVisualUpdateScaled(false, r);
		// After the area redraw, each restored object also gets its own partial update.
		for(int i = 0;i<fTheTemplateObject.size();i++)
			fTheCanvas.DoPartialUpdate((TemplateObject) fTheTemplateObject.elementAt(i), 3);
		if(forceRedraw)
			fTheCanvas.DoUpdate(false);
		super.undoIt(); 
	}

	/*
	 * Redoes the dragging
	 */
	public void redoIt() {
		// Mirrors undoIt, but writes the fNewLocation entries back into the template objects. The
		// redrawn area again covers both the old and new rectangles.
		Rectangle newLoc, r = new Rectangle(0,0);
		boolean forceRedraw = false;
		for(int i = 0;i<fTheTemplateObject.size();i++){
			newLoc = (Rectangle) fNewLocation.elementAt(i);
			((TemplateObject) fTheTemplateObject.elementAt(i)).SetLocation(newLoc);
			r.add(newLoc);
			r.add((Rectangle) fOldLocation.elementAt(i));
			forceRedraw = forceRedraw || ((Drawabale)fTheDrawabale.elementAt(i)).ChangeForcesRedraw();
		}
		r.grow(8,8);
		fTheCanvas.DoVisualUpdateScaled(false, r);
		for(int i = 0;i<fTheTemplateObject.size();i++)
			fTheCanvas.DoPartialUpdate((TemplateObject) fTheTemplateObject.elementAt(i), 3);
		if(forceRedraw)
			fTheCanvas.DoUpdate(false);
		super.redoIt(); 
	}
}
