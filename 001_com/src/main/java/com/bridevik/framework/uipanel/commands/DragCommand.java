/*
 * Moves a dragged drawing panel, and any other selected panels with it, as one undoable command.
 * The constructor copies the owner's start point and each selected panel's start point.
 * mouseFeedback turns the mouse travel since the first press into an offset. It places the owner
 * at its start plus that offset, as adjusted by adjustDragging, and shifts the other unlocked
 * selected panels from their own starts. doIt and redoIt repeat the move from fNewLocation, and
 * undoIt puts every panel back on its recorded start.
 */
package com.bridevik.framework.uipanel.commands;

import com.dordefen.shared.util.Debug;
import com.bridevik.Messages;
import com.bridevik.framework.commands.CommandHandler;
import com.bridevik.framework.uipanel.BaseDrawingPanel;
import com.bridevik.framework.uipanel.MouseEventOwner;
import com.bridevik.swing.glassPanes.PuctureGlasspaneHandler;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.Iterator;
import java.util.Vector;

public class DragCommand extends MouseCommand {

	Point fOldLocation;
	Point fNewLocation;
	BaseDrawingPanel[] selected;
	Point[] fOldLocations;
	BufferedImage[] feedbackImages;
	
	public DragCommand(CommandHandler commandHandler, MouseEventOwner mouseEventOwner) {
		this(commandHandler, mouseEventOwner, null);
	}
	
	public DragCommand(CommandHandler commandHandler, MouseEventOwner mouseEventOwner, Vector selectedItems) {
		this(commandHandler, mouseEventOwner, selectedItems, null);
	}

	public DragCommand(CommandHandler commandHandler, MouseEventOwner mouseEventOwner, Vector selectedItems, PuctureGlasspaneHandler feedback) {
		super(commandHandler, mouseEventOwner);
		// A copy, so later moves of the owner do not change the recorded start.
		fOldLocation = new Point(fMouseEventOwner.getOriginalOwner().getLocation());
		fNewLocation = new Point(fOldLocation);
		if(selectedItems != null){
			// Parallel arrays indexed together; the owner may be among them, and moveAll skips it.
			fOldLocations = new Point[selectedItems.size()]; 
			selected = new BaseDrawingPanel[selectedItems.size()];
			int index = 0;
			for(Iterator it = selectedItems.iterator(); it.hasNext(); ){
				selected[index] = (BaseDrawingPanel)it.next();
				fOldLocations[index] = selected[index].getLocation();
				index++;
			}
		}
		fCommandName = Messages.getString("DragCommand.Move"); //$NON-NLS-1$
	}

	public void commit(){
		super.commit();
		fOldLocation = null;
		fNewLocation = null;
		selected = null;
		fOldLocations = null;
	}
	
	public void mouseFeedback(Point pt){
		super.mouseFeedback(pt);

		BaseDrawingPanel owner = fMouseEventOwner.getOwner();
		owner.repaint();
		Point localMouse = fMouseEventOwner.globalToLocal(pt);
		Point curentMouse = pt;
		Point firstMouse = fMouseEventOwner.globalToLocal(fMouseEventOwner.getFirstMouse());
		AffineTransform transform = owner.getTransform();
		
		try {
			if(transform != null){
				curentMouse = fMouseEventOwner.globalToLocal(curentMouse);
				transform.inverseTransform(curentMouse, curentMouse);
				curentMouse = fMouseEventOwner.globalToLocal(curentMouse);
			}
		} catch (Exception e) {
			Debug.debug(e);
		}

		try {
			if(transform != null){
				transform.transform(localMouse, localMouse);
				transform.transform(firstMouse, firstMouse);
			}
		} catch (Exception e) {
			Debug.debug(e);
		}
		
		// The offset is measured from the first mouse point, so each call positions panels from
		// their starts. With the first mouse at (100,100) and the current one at (130,90) and no
		// transform, the offset is (30,-10), and a panel starting at (50,50) goes to (80,40).
		Point offset = new Point(localMouse.x - firstMouse.x, localMouse.y - firstMouse.y);
		Point loc = fMouseEventOwner.getOriginalOwner().getLocation();
		loc.x += localMouse.x - firstMouse.x;
		loc.y += localMouse.y - firstMouse.y;
		
		// Only the owner's point goes through adjustDragging. The other panels still get the raw
		// offset.
		loc = owner.adjustDragging(loc);
		// Bleed is forced on only while the owner is close to the page edge.
		fMouseEventOwner.getOwner().getDrawingPanel().setForceShowBleed(owner.closeToPageEdge());
		loc = isSafe(loc);
		fMouseEventOwner.getOwner().setLocation(loc);

		// The last adjusted point; doIt, redoIt and shouldPerformCommend read it.
		fNewLocation = loc;
		
		moveAll(offset, fMouseEventOwner.getOwner());
		owner.getDrawingPanel().repaintFromTop();
	}

	private Point isSafe(Point loc){
		return loc;
	}
	
	/**
	 * Get point that is within the allowed bounds for moving
	 * this component.  The bounds is a rectangle that must 
	 * contain the current bounds of the component
	 * @param loc - desired location for the panel
	 * @return Point - location for panel indicating new position.
	 */
	private Point getSafePoint(Point loc){
		Point result = loc;
		Rectangle r = fMouseEventOwner.getOwner().getDrawingPanel().getDragBounds();
		Rectangle newBounds = new Rectangle(loc, fMouseEventOwner.getOwner().getSize());
		// Example: bounds (0,0,200,200), size 50x50, loc (180,-10) gives x max(0, min(180,150)) =
		// 150 and y max(0, min(-10,150)) = 0.
		if(r != null && !r.contains(newBounds)){
			int x = Math.max(r.x, Math.min(newBounds.x, (r.x+r.width-newBounds.width)));
			int y = Math.max(r.y, Math.min(newBounds.y, (r.y+r.height-newBounds.height)));
			result = new Point(x,y);
		}
		return result;
	}

	private void moveAll(Point offset, BaseDrawingPanel ignore){
		// With one panel or none selected, only the owner moves. Locked panels keep their place.
		if(selected != null && selected.length > 1){
			for(int i=0; i<selected.length; i++){
				if(selected[i] != ignore && !selected[i].isLocked()){
					Point loc = new Point(fOldLocations[i]);
					loc.x += offset.x;
					loc.y += offset.y;
					selected[i].setLocation(loc);
					selected[i].repaint();
				}
			}
		}
	}
	
	/**
	 * The restore pass sets every non-owner panel back to its start, locked ones included, and
	 * refreshes mirrors for the owner and each restored panel.
	 */
	private void moveAll(BaseDrawingPanel ignore){
		mirrorUpdate(ignore);
		if(selected != null && selected.length > 1){
			for(int i=0; i<selected.length; i++){
				if(selected[i] != ignore){
					Point loc = new Point(fOldLocations[i]);
					selected[i].setLocation(loc);
					mirrorUpdate(selected[i]);
					selected[i].repaint();
				}
			}
		}
	}
	
	private void mirrorUpdate(BaseDrawingPanel panel){
		if(panel != null && panel.getMirrorSet() != null) {
			Point loc = panel.getLocation();
			// The one-pixel shift and return leave the panel where it was, while setLocation is
			// called twice with a changed value.
			panel.setLocation(new Point(loc.x+1, loc.y));
			panel.setLocation(loc);
			panel.repaint();
		}
	}

	public boolean shouldPerformCommend(){
		// False when the drag ended where it began, which lets the caller skip a no-op move.
		return !fOldLocation.equals(fNewLocation);
	}
	
	public void doIt(){
		// The net offset comes from the two stored points, so redo gives the same result as the
		// end of the drag.
		Point offset = new Point(fNewLocation.x - fOldLocation.x, fNewLocation.y - fOldLocation.y);
		fMouseEventOwner.getOwner().setLocation(fNewLocation);
		moveAll(offset, fMouseEventOwner.getOwner());
		super.doIt();
		fMouseEventOwner.getOwner().getDrawingPanel().setForceShowBleed(false);
		fMouseEventOwner.getOwner().getDrawingPanel().repaintFromTop();
	}
	public void undoIt(){
		fMouseEventOwner.getOwner().setLocation(fOldLocation);
		moveAll(fMouseEventOwner.getOwner());
		super.undoIt();
		fMouseEventOwner.getOwner().getDrawingPanel().repaint();
	}

	public void redoIt(){
		Point offset = new Point(fNewLocation.x - fOldLocation.x, fNewLocation.y - fOldLocation.y);
		fMouseEventOwner.getOwner().setLocation(fNewLocation);
		moveAll(offset, fMouseEventOwner.getOwner());
		super.redoIt();
		fMouseEventOwner.getOwner().getDrawingPanel().repaint();
	}

	
}
