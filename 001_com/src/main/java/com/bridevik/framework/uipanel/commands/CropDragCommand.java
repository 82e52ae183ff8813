/*
 * Drags an image inside its frame as an undoable command, keeping the image over its bounding box.
 * The constructor records the starting image rectangle and the box, and starts mouse feedback.
 * Each mouseFeedback call rebuilds the target from the start rectangle plus the total mouse
 * travel. It clamps that target to the box, then lets each mirrored image limit it, and moves the
 * mirrors by the same step. doIt, undoIt and redoIt each set a stored rectangle and move the
 * mirrors by the difference from the current location, so the mirrors stay in step with the main
 * image.
 */
package com.bridevik.framework.uipanel.commands;

import com.dordefen.shared.util.Debug;
import com.bridevik.Messages;
import com.bridevik.framework.commands.CommandHandler;
import com.bridevik.framework.uipanel.BaseDrawingPanel;
import com.bridevik.framework.uipanel.BaseImage;
import com.bridevik.framework.uipanel.MouseEventOwner;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;

import javax.swing.JComponent;

public class CropDragCommand extends MouseCommand {

	Rectangle fOldLocation;
	Rectangle fNewLocation;
	BaseImage imagePanel;
	Rectangle boundingBox;
	/**
	 * Images that follow this one; null when there are none.
	 */
	BaseImage[] mirroredImages = null;
	boolean isCover;
	boolean isBackground;
	
	public CropDragCommand(CommandHandler commandHandler, MouseEventOwner mouseEventOwner) {
		this(commandHandler, mouseEventOwner, null);
	}
	
	public CropDragCommand(CommandHandler commandHandler, MouseEventOwner mouseEventOwner, BaseImage[] mirrored) {
		super(commandHandler, mouseEventOwner);
		imagePanel = (BaseImage)mouseEventOwner.getOwner().getItsComponent();
		fOldLocation = imagePanel.getImageLocation();
		fNewLocation = new Rectangle(fOldLocation);
		boundingBox = imagePanel.getImageBoundingBox();
		isCover = imagePanel.isBackgroundCover();
		BaseDrawingPanel panel = mouseEventOwner.getOwner().getDrawingPanel();
		// True only when the panel's background image is this exact object; it decides whether
		// bleed is forced on during the drag.
		isBackground = panel.getBackgroundImage() != null && panel.getBackgroundImage() == imagePanel;
		setUndoNotifier(fMouseEventOwner.getOwner().getDrawingPanel());
		mirroredImages = mirrored;
		// Feedback starts as soon as the command exists, before any doIt.
		startMouseFeedback();
		fCommandName = Messages.getString("CropDragCommand.MoveImage"); //$NON-NLS-1$
	}

	public void commit(){
		super.commit();
		fOldLocation = null;
		fNewLocation = null;
		imagePanel = null;
		boundingBox = null;
		mirroredImages = null;
	}

	public void mouseFeedback(Point pt){
		BaseDrawingPanel owner = fMouseEventOwner.getOwner();
		owner.repaint();
		// The mouse points are made local and then passed through the owner's transform, so the
		// offset is in transformed units. With a scale of 2, a 10-pixel local move from the first
		// point gives an offset of 20.
		Point localMouse = fMouseEventOwner.globalToLocal(pt);
		Point curentMouse = pt;
		Point firstMouse = fMouseEventOwner.globalToLocal(fMouseEventOwner.getFirstMouse());
		AffineTransform transform = owner.getTransform();
		
		try {
			if(transform != null){
				curentMouse = fMouseEventOwner.globalToLocal(curentMouse);
				transform.inverseTransform(curentMouse, curentMouse);
				curentMouse = fMouseEventOwner.localToGlobal(curentMouse);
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
		
		Point loc = fMouseEventOwner.getOriginalOwner().getLocation();
		loc.x += localMouse.x - firstMouse.x;
		loc.y += localMouse.y - firstMouse.y;

		// The start rectangle plus the whole travel since the first mouse is used, so repeated
		// calls do not add up.
		Rectangle target = new Rectangle(fOldLocation);
		target.translate(localMouse.x - firstMouse.x, localMouse.y - firstMouse.y);
		fNewLocation = adjustLocation(target);
		fNewLocation = adjustForMirrors(fNewLocation);
		// The delta is taken before setImageLocation, so the mirrors move by the step since the
		// last call, not by the whole drag.
		Point p = getCurentDelta(imagePanel.getImageLocation(), fNewLocation);
		imagePanel.setImageLocation(fNewLocation);
		moveMirrors(p.x, p.y);
		showBleed(isBackground);
		owner.getDrawingPanel().repaintFromTop();
	}
	
	/**
	 * Has an effect only for a background image. It switches the forced bleed on the drawing panel
	 * and on each mirror owner that is a BaseDrawingPanel.
	 */
	private void showBleed(boolean show){
		if(isBackground){
			BaseDrawingPanel owner = fMouseEventOwner.getOwner();
			owner.getDrawingPanel().setForceShowBleed(show);
			if(mirroredImages != null){
				for(int i=0; i<mirroredImages.length; i++){
					if(mirroredImages[i] != null){
						JComponent c = mirroredImages[i].getOwner();
						if(c != null && c instanceof BaseDrawingPanel)
							((BaseDrawingPanel)c).setForceShowBleed(show);
					}
				}
			}
		}
	}

	public void endMouseFeedback(){
		super.endMouseFeedback();
		// Drops the forced bleed once the drag ends, whatever the last feedback set.
		showBleed(false);
	}

	private Point getCurentDelta(Rectangle current, Rectangle newLoc){
		return new Point(newLoc.x - current.x, newLoc.y - current.y);
	}
	
	/**
	 * Keeps the image rectangle covering the bounding box. Example with box (0,0,100,100): drag
	 * (10,-20,150,150) gets x 0. Drag (-80,0,150,150) has its right edge at 70, so x becomes
	 * min(0, 100-150) = -50.
	 */
	private Rectangle adjustLocation(Rectangle dragRect){
		Rectangle result = dragRect;
		// A rectangle that already covers the box is returned as the same object. Otherwise x and
		// y are fixed separately, on a copy.
		if(!dragRect.contains(boundingBox)){
			result = new Rectangle(dragRect);
			if(dragRect.x > boundingBox.x)
				result.x = boundingBox.x;
			else if(dragRect.x + dragRect.width < boundingBox.x + boundingBox.width)
				result.x = Math.min(boundingBox.x, boundingBox.x + boundingBox.width - dragRect.width);
			if(dragRect.y > boundingBox.y)
				result.y = boundingBox.y;
			else if(dragRect.y + dragRect.height < boundingBox.y + boundingBox.height)
				result.y = Math.min(boundingBox.y, boundingBox.y + boundingBox.height - dragRect.height);
		}		
		return result;
	}

	/**
	 * The delta is passed through each mirror's canMoveImage in turn, so any one of them can
	 * shrink it. The result is the current location plus the allowed delta, with x and y capped at
	 * the box's x and y. Example: box x 0, current x -30, delta +50 gives 20, then min(20, 0) = 0.
	 */
	private Rectangle adjustForMirrors(Rectangle newRect){
		Rectangle result = newRect;
		if(mirroredImages != null){
			Point p = getCurentDelta(imagePanel.getImageLocation(), newRect);
			for(int i = 0; i<mirroredImages.length; i++){
				if(mirroredImages[i] != null)
					p = mirroredImages[i].canMoveImage(p);
			}
			result = imagePanel.getImageLocation();
			result.x += p.x;
			result.y += p.y;
			result.x = Math.min(result.x, imagePanel.getImageBoundingBox().x);
			result.y = Math.min(result.y, imagePanel.getImageBoundingBox().y);
		}
		return result;
	}
	
	/**
	 * Moves every mirror by the same delta that was applied to the main image.
	 */
	private void moveMirrors(int x, int y){
		if(mirroredImages != null){
			for(int i=0; i<mirroredImages.length; i++){
				mirroredImages[i].moveImage(x, y);
			}
		}
	}

	private void notifyMirrors(){
		if(mirroredImages != null){
			for(int i=0; i<mirroredImages.length; i++){
				mirroredImages[i].notifyChange();
			}
		}
	}

	public void doIt(){
		// When the rectangle did not change, nothing is applied or notified, and the base doIt is
		// not run.
		if(!fNewLocation.equals(fOldLocation)){
			Point p = getCurentDelta(imagePanel.getImageLocation(), fNewLocation);
			imagePanel.setImageLocation(fNewLocation);
			moveMirrors(p.x, p.y);
			super.doIt();
			imagePanel.notifyChange();
			fMouseEventOwner.getOwner().getDrawingPanel().repaint();
			notifyMirrors();
		}
	}
	
	public void undoIt(){
		// The delta runs from wherever the image is now back to the start, so the mirrors retrace
		// exactly that amount.
		Point p = getCurentDelta(imagePanel.getImageLocation(), fOldLocation);
		imagePanel.setImageLocation(fOldLocation);
		moveMirrors(p.x, p.y);
		super.undoIt();
		imagePanel.notifyChange();
		fMouseEventOwner.getOwner().getDrawingPanel().repaint();
		notifyMirrors();
	}

	public void redoIt(){
		Point p = getCurentDelta(imagePanel.getImageLocation(), fNewLocation);
		imagePanel.setImageLocation(fNewLocation);
		moveMirrors(p.x, p.y);
		super.redoIt();
		imagePanel.notifyChange();
		fMouseEventOwner.getOwner().getDrawingPanel().repaint();
		notifyMirrors();
	}


}
