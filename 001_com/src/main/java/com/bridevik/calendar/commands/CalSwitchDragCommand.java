/*
 * Swaps the pictures of two images by drag and drop, as an undoable command. While the mouse
 * moves, mouseFeedback shows the source picture in a glass pane that follows the pointer. doIt
 * hides the pane, finds the image under the last mouse point, and exchanges the image files and
 * colour operations of the two images. Undo and redo repeat the same exchange.
 */
package com.bridevik.calendar.commands;

import com.bridevik.Messages;
import com.bridevik.calendar.main.BaseFrame;
import com.bridevik.calendar.main.BaseWindow;
import com.bridevik.calendar.main.DrawingPane;
import com.bridevik.calendar.misc.DragListner;
import com.bridevik.calendar.template.TemplateImage;
import com.bridevik.calendar.ui.Drawabale;
import com.bridevik.calendar.ui.SyncImage;
import com.bridevik.utils.imaging.ImageOps.ImageColorOpsVector;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;

public class CalSwitchDragCommand extends Command {
	DrawingPane fTheCanvas;

	Point firstMouse;
	
	Point lastMouse;
	
	Point firstUsedPoint;
	
	Rectangle fLastRect;
	
	TemplateImage srcTemplateImage;
	TemplateImage dstTemplateImage;
	
	boolean feedbackStarted = false;
	
	public CalSwitchDragCommand(BaseWindow theWindow, DrawingPane theCanvas, SyncImage drawbale,TemplateImage src, Point startingPoint) {
		super(theWindow);
		fTheCanvas = theCanvas;
		srcTemplateImage = src;
		this.fCommandName = Messages.getString("DragCommand.Move"); //$NON-NLS-1$
	}

	public void commit(){
		lastMouse = null;
		firstUsedPoint = null;
		firstMouse = null;
		fLastRect = null;
		this.srcTemplateImage = null;
		this.dstTemplateImage = null;
		super.commit();
	}
	
	public void mouseFeedback(MouseEvent e){
		mouseFeedback(e.getPoint());
	}
	
	/**
	 * The first call opens the glass pane and converts the point to screen space: it scales the
	 * point to the canvas, then adds the canvas's screen position and 32 pixels down. That result
	 * becomes the anchor for later calls.
	 */
	public void mouseFeedback(Point pt){
		lastMouse = pt;
		
		Point usePoint = pt;
		
		if(!feedbackStarted){
			DragListner.showPictureGlassPane((BaseFrame)fTheWindow,srcTemplateImage.GetImagePath());
			feedbackStarted = true;
			firstMouse = pt;
			Point loc1 = fTheCanvas.getLocationOnScreen();
			usePoint = fTheCanvas.ScalePoint(pt);
			usePoint.translate(loc1.x, loc1.y+32);
			this.firstUsedPoint = usePoint;
		}else{
			// Later calls add the raw mouse delta. For example, anchor (500,300), first mouse
			// (100,100) and pt (110,95) give (510,295).
			usePoint = new Point(this.firstUsedPoint.x + pt.x - firstMouse.x,this.firstUsedPoint.y + pt.y - firstMouse.y);
		}
		
		DragListner.updatePictureGlassPane((BaseFrame)fTheWindow,usePoint);
	}
	
	/**
	 * Exchanges only the file and colour operations, so position and size stay with each slot. The
	 * exchange is symmetric, so calling it again with the same pair restores both images.
	 */
	private void switchPictures(TemplateImage src,TemplateImage dst){
		File oldImageFile = src.GetImagePath();
		ImageColorOpsVector oldImageOps = src.getInageOps();
		
		src.SetImagePath(dst.GetImagePath());
		src.setInageOps(dst.getInageOps());
		
		dst.SetImagePath(oldImageFile);
		dst.setInageOps(oldImageOps);
		
		fTheCanvas.DoUpdate();
	}
	
	

	
	/**
	 * lastMouse must be set by at least one mouseFeedback call before this runs.
	 */
	public void doIt() {
		Point loc1 = fTheCanvas.getLocationOnScreen();
		Point usePoint = fTheCanvas.ScalePoint(this.lastMouse);
		usePoint.translate(loc1.x, loc1.y+32);
		fTheCanvas.getItemUnderMouse(usePoint, 2);
		DragListner.hidePictureGlassPane((BaseFrame)fTheWindow);
		feedbackStarted = false;
		
		dstTemplateImage = null;
		
		Drawabale d = fTheCanvas.getItemUnderMouse(lastMouse, 2);
		// When nothing is under the mouse, or the drop lands on the source itself, no swap happens
		// and super.doIt is not called.
		if(d != null && d.GetTemplateObject() != srcTemplateImage) //skip the source image itself
			dstTemplateImage =(TemplateImage)d.GetTemplateObject();
	
		if(dstTemplateImage != null){
			switchPictures(srcTemplateImage,dstTemplateImage);
			super.doIt();
		}
	}
	
	public void undoIt() {
		switchPictures(dstTemplateImage,srcTemplateImage);
		super.undoIt();
	}
	
	public void redoIt() {
		switchPictures(srcTemplateImage,dstTemplateImage);
		super.redoIt();
	}
}
