/*
 * Rotates a template object by dragging. The constructor records the object's center, the press
 * point and the rotation before the drag. mouseFeedback turns each mouse position into an angle
 * about that center and previews it on the drawable. doIt, undoIt and redoIt then write the final
 * or the starting rotation into the template object and refresh the canvas.
 */
package com.bridevik.calendar.commands;

import com.dordefen.shared.util.MyGeometry;
import com.bridevik.Messages;
import com.bridevik.calendar.main.BaseWindow;
import com.bridevik.calendar.main.DrawingPane;
import com.bridevik.calendar.template.TemplateObject;
import com.bridevik.calendar.ui.Drawabale;
import com.bridevik.framework.utils.GeometricTransforms;

import java.awt.Point;
import java.awt.event.MouseEvent;

public class RotateDragCommand extends Command {

	TemplateObject fTheTemplateObject;
	Drawabale fTheDrawabale;
	DrawingPane fTheCanvas;
	Point fPrevPoint;
	Point fCenter;
	Point fStartingPoint;
	
	int fFistartRotation;
	int fLastRotation;

	public RotateDragCommand(BaseWindow theWindow, DrawingPane theCanvas,
			Drawabale drawabale, TemplateObject theTempItem, Point startingPoint) {
		super(theWindow);
		fTheTemplateObject = theTempItem;
		fTheDrawabale = drawabale;
		fTheCanvas = theCanvas;
		fPrevPoint = theCanvas.ReverseScalePoint(startingPoint);
		// The center comes from the object's location, so the press point and every mouse point
		// are passed through ReverseScalePoint to compare them in that same space.
		fCenter = new Point( MyGeometry.getRectCenter(theTempItem.GetLocation()));

		fStartingPoint = fTheCanvas.ReverseScalePoint(startingPoint);
		
		fFistartRotation = theTempItem.GetRotation();

		fCommandName = Messages.getString("RotateCommand.ROTATE");
	}

	public void commit() {
		fTheTemplateObject = null;
		fTheDrawabale = null;
		fTheCanvas = null;
		fPrevPoint = null;
		super.commit();
	}

	public void mouseFeedback(MouseEvent e) {
		Point p = fTheCanvas.ReverseScalePoint(e.getPoint());

		Point new_pt = new Point(p.x - fCenter.x, p.y - fCenter.y);
		Point old_pt = new Point(fStartingPoint.x - fCenter.x, fStartingPoint.y - fCenter.y);
		// Both angles are measured from the press point, not from the previous mouse point, so the
		// result is the total turn since the drag began. For example, center (0,0), press (10,0)
		// and mouse (0,10) give 0 − π/2, which is negated to π/2 below.
		double rotation = Math.atan2(old_pt.y, old_pt.x) - Math.atan2(new_pt.y, new_pt.x);

		fTheDrawabale.SetRotation(-rotation);
		// This stays 0 if no mouseFeedback call came before doIt, since int fields start at 0.
		fLastRotation = GeometricTransforms.radian2Degree(-rotation);
	}

	public void doIt() {
	    fTheTemplateObject.SetRotationInfo(fLastRotation);
		fTheCanvas.DoUpdate(false);
		fTheCanvas.DoVisualUpdate();

		super.doIt();
	}

	public void undoIt() {
		fTheTemplateObject.SetRotationInfo(fFistartRotation);
		fTheCanvas.DoUpdate(false);
		fTheCanvas.DoVisualUpdate();

		super.undoIt();
	}

	public void redoIt() {
		fTheTemplateObject.SetRotationInfo(fLastRotation);
		fTheCanvas.DoUpdate(false);
		fTheCanvas.DoVisualUpdate();

		super.redoIt();
	}
}
