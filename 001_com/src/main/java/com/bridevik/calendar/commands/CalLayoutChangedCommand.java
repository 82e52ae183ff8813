/*
 * Applies a picture layout to a calendar page as an undoable command. doIt snapshots the template
 * list twice: one copy is kept for undo and the other is edited. In the edited copy, the page's
 * default and user photos are replaced by one fresh image per image slot of the layout, and each
 * new image reuses a removed photo's file. The new images start where the old photos were, and a
 * MoveEffect animates them to their layout rectangles. When that effect ends, finishDoIt snaps
 * them into place and registers the command, and undo and redo then swap between the two
 * snapshots.
 */
package com.bridevik.calendar.commands;

import com.bridevik.Messages;
import com.bridevik.calendar.main.BaseWindow;
import com.bridevik.calendar.main.DrawingPane;
import com.bridevik.calendar.main.MonthCanvas;
import com.bridevik.calendar.template.LayoutInfo;
import com.bridevik.calendar.template.TemplateImage;
import com.bridevik.calendar.template.TemplateObject;
import com.bridevik.calendar.template.TemplateObjectVector;
import com.bridevik.calendar.ui.Drawabale;
import com.bridevik.calendar.ui.SyncImage;
import com.bridevik.calendar.util.Environment;
import com.bridevik.framework.uipanel.feedback.Effect;
import com.bridevik.framework.uipanel.feedback.MoveEffect;
import com.bridevik.framework.uipanel.feedback.SuppoertEffects;
import com.bridevik.framework.uipanel.feedback.effcetNotifier;
import com.bridevik.utils.BridevikConstants;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.File;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.SwingUtilities;

public class CalLayoutChangedCommand extends Command {
	DrawingPane fTheCanvas;
	TemplateObjectVector fTheTemplateList;
	TemplateObjectVector fNewTemplateObject = null;
	TemplateObjectVector fOldTemplateObject = null;
	File[] fImagePath = null;
	LayoutInfo	fLayoutInfo;
	Point fLocation;
	Dimension pageSize;
	int pagesPerSheet;
	int pageIndex;
	newItemsPair[] itemsPairs =null;

	public CalLayoutChangedCommand(BaseWindow theWindow, DrawingPane theCanvas, TemplateObjectVector theTemplateList,LayoutInfo layoutInfo, Point location, Dimension pageSize, int pagesPerSheet, int pageIndex) {
		super(theWindow);
		fTheCanvas = theCanvas;
		fTheTemplateList = theTemplateList;
		fLocation = location;
		fLayoutInfo = layoutInfo;
		this.pageSize = pageSize;
		this.pagesPerSheet = pagesPerSheet;
		this.pageIndex = pageIndex;
		
		this.fCommandName = Messages.getString("LAYOUTS"); //$NON-NLS-1$
	}
	
	/**
	 * Reuses the file of the TemplateImage at index i, falling back to the environment's default
	 * image when i is past the end or the element is not a TemplateImage, then marks it internal
	 * if the environment owns the file and auto-enhances it.
	 */
	public TemplateImage CreateTemplateObject(Vector images, int i)
	{
		File imagePath = Environment.getDefaultImage();
		if(i<images.size())
		{
			Object to = images.get(i);
			if(to instanceof TemplateImage)
			{
				imagePath = ((TemplateImage)to).GetImagePath();
			}
		}
		TemplateImage to = new TemplateImage(imagePath);
		to.setInternalImage(Environment.owns(imagePath));
		to.autoEnhance();
		return to;
	}
	
	/**
	 * Scales a layout rectangle from the layout's base size to half the page height. For example,
	 * base 1000x500 on a 2000x2000 page gives a 2000x1000 target, so both scales are 2 and item
	 * (100,50,200,100) becomes (200,100,400,200).
	 */
	private Rectangle getItemLocation(int index){
		Rectangle r = fLayoutInfo.getItemLocation(index);
		
		Dimension baseSize = fLayoutInfo.getBaseSize();
		
		Dimension cslPageSize = new Dimension(pageSize.width, pageSize.height / 2);
		
		float scaleX = ((float)cslPageSize.width)/baseSize.width;
		float scaleY = ((float)cslPageSize.height)/baseSize.height;
		
		r.setBounds((int)(r.x*scaleX),(int)(r.y*scaleY),(int)(r.width*scaleX),(int)(r.height*scaleY));
		// A negative pageIndex shifts the rectangle onto the half of the sheet that holds the
		// clicked point. With one page per sheet it moves down by the click's y, capped at the
		// half height. With two pages per sheet it moves down a full half only when the click is
		// in the lower half.
		if(pageIndex < 0){
			//We only need this on CSL!
			if (pagesPerSheet == 1){
				r.translate(0, Math.min(cslPageSize.height, fTheCanvas.ReverseScalePoint(fLocation).y));
			}else if(fTheCanvas.ReverseScalePoint(fLocation).y > cslPageSize.height){
				r.translate(0, cslPageSize.height);
			}
		}else{//Product specific.
			if(fTheCanvas.GetTemplate().getProductID().intValue() == BridevikConstants.kProduct_12x18_Calendar.getProductID() ||
					fTheCanvas.GetTemplate().getProductID().intValue() == BridevikConstants.kProduct_8_5x11_Calendar_Small.getProductID()){
				r.translate(0, 16);
			}
		}
		return r;
	}

	/**
	 * Must run before the template list is replaced, because both snapshots are taken from its
	 * current contents.
	 */
	private void createTemplateObjects(){
		fOldTemplateObject = fTheTemplateList.duplicate();
		fNewTemplateObject = fTheTemplateList.duplicate();
		int i;
		//Images
		Vector images = fNewTemplateObject.GetEllemnts(2);
		Vector nImages = new Vector();
		for(i=0;i<images.size();i++){
			TemplateImage ti = (TemplateImage)images.get(i);
			if(ti.isDefaultImage()){
				nImages.add(ti);
				continue;
			}
			 if(ti.isClipArt==false && !ti.isInternalImage() && !ti.isBackground()){
				nImages.add(ti);
			}
		}
		images = nImages;
		if(pagesPerSheet == 2 && pageIndex < 0){//on CSL we want only the images on this half of the page.
			boolean topLayout = fTheCanvas.ReverseScalePoint(fLocation).y < (pageSize.height/2);
			Vector temp = new Vector();
			for(i =0;i<images.size();i++){
				TemplateImage to = (TemplateImage)images.get(i);
				boolean ontop = to.GetLocation().y < (pageSize.height/2);
				if(topLayout && ontop ||
					!topLayout && !ontop){
					temp.add(to);
				}
			}
			images = temp;	
		}
		// Drops the kept photos from the edited copy; their files are handed out again to the new
		// slots below.
		fNewTemplateObject.removeAll(images);
		// Only image items (type 1) get a pair. The array is trimmed to those pairs below.
		itemsPairs = new newItemsPair[fLayoutInfo.getItemCount()];
		int imageIndex = 0;
		int pairCount = 0;
		for(i=0;i<fLayoutInfo.getItemCount();i++){
			//Shift the rect to the page location
			Rectangle r = getItemLocation(i);
			
			int degree = fLayoutInfo.getItemRotation(i);
			int type = fLayoutInfo.getItemType(i);
			
			if(type == 1){//image item
				//skip default images
				while(imageIndex < images.size() && images.get(imageIndex) instanceof TemplateImage && ((TemplateImage)images.get(imageIndex)).GetImagePath().equals(Environment.getDefaultImage())){imageIndex++;}
				TemplateImage to = CreateTemplateObject(images,imageIndex++);
				to.SetRotationInfo(degree);
				Point location = fTheCanvas.ReverseScalePoint(fLocation);
				Rectangle tempLoc = new Rectangle(location.x,location.y,16,16);
				// The start rectangle comes from the kept image at the layout index i, not
				// imageIndex; without one, the animation starts from a 16x16 box at the
				// reverse-scaled click point.
				if(images.size() > i){
					tempLoc = ((TemplateObject)images.get(i)).GetLocation();
				}
				to.SetLocation(tempLoc);
				fNewTemplateObject.add(to);
				
				itemsPairs[pairCount++] = new newItemsPair((TemplateImage)(images.size() > i ? images.get(i) : null), to, r);
			}
		}
		// Only slots of type 1 filled the array, so it is cut to pairCount and later loops see no
		// null entries.
		itemsPairs = Arrays.copyOf(itemsPairs, pairCount);
	}
	
	public void commit(){
		fTheCanvas = null;
		fTheTemplateList = null;
		fNewTemplateObject = null;
		fOldTemplateObject = null;
		fImagePath = null;
		fLocation = null;
		itemsPairs = null;
		super.commit();
	}
	
	/**
	 * Builds one move from each new item's current location to its layout rectangle, keeping its
	 * rotation. The canvas must be a MonthCanvas whose current page already has a SyncImage for
	 * each new item. The combined effect is capped at 1000 ms and calls finishDoIt when it
	 * completes.
	 */
	private void update(){
		MoveEffect[] effects = new MoveEffect[itemsPairs.length];
		for(int i=0;i<itemsPairs.length;i++){
			Drawabale obj = ((MonthCanvas)fTheCanvas).GetCurrentPage().GetDrawabaleObject(itemsPairs[i].fNewItem);
			effects[i] = new MoveEffect(new updateItem((SyncImage)obj), 
					itemsPairs[i].fNewItem.GetLocation(), 
					itemsPairs[i].fNewLocation,
					0,
					itemsPairs[i].fNewItem.GetRotation());
		}
		Effect effect = Effect.factoryMethod(effects,fTheCanvas,new effcetNotifier(){public void visualeFeedbackCompleted(){finishDoIt();}});
		effect.setMaxDuration(1000L);
		effect.perform();
	}
	
	/**
	 * BuildPage must follow the list swap so the page has drawables for the new items before
	 * update looks them up. super.doIt is deferred to finishDoIt, after the animation.
	 */
	public void doIt() {	
		createTemplateObjects();
		fTheTemplateList.clear();
		fTheTemplateList.addAll(fNewTemplateObject);
		fTheCanvas.GetYear().BuildPage();
		update();
	}
	
	/**
	 * Sets the exact target rectangles in case the animation stopped short, then lets each image
	 * recompute its placement inside them.
	 */
	public void finishDoIt(){
		for(int i =0;i<itemsPairs.length;i++){
			itemsPairs[i].fNewItem.SetLocation(itemsPairs[i].fNewLocation);
			itemsPairs[i].fNewItem.setImageLocation();
		}
		fTheCanvas.DoUpdate();
		fTheCanvas.DoVisualUpdate();
		super.doIt();
	}
	
	public void undoIt() {
		fTheTemplateList.clear();
		fTheTemplateList.addAll(fOldTemplateObject);
		fTheCanvas.DoUpdate();
		super.undoIt();
	}
	
	public void redoIt() {
		fTheTemplateList.clear();
		fTheTemplateList.addAll(fNewTemplateObject);
		fTheCanvas.DoUpdate();
		super.redoIt();
	}
	
	
	/**
	 * Lets a MoveEffect drive a SyncImage. Location and size changes both go through setBounds,
	 * which resizes the image and its contents, then schedules a canvas repaint on the Swing event
	 * thread.
	 */
	class updateItem implements SuppoertEffects{
		SyncImage theImage;
		public updateItem(SyncImage image){
			this.theImage = image;
		}
		
		public void setRotation(int degree) {
			theImage.SetRotation(degree);
		}
		public void repaint(){
			SwingUtilities.invokeLater(new Runnable(){public void run(){fTheCanvas.DoVisualUpdate();}});
		}
		public void setLocation(Point pt){
			Rectangle r = theImage.GetLocation();
			r.setLocation(pt);
			setBounds(r);
		}
		public void setSize(int width,int height){
			Rectangle r = theImage.GetLocation();
			r.setSize(width,height);
			setBounds(r);
		}
		public void setBounds(Rectangle r){
			if(r != null){
				try{
					Rectangle oldRect = theImage.GetLocation();
					theImage.Resize(r);
					theImage.ContainResize(oldRect,r,1f,1);
					repaint();
				}catch(Exception e){}
			}
		}
	}
	
	/**
	 * fOldItem is null when fewer photos were kept than the slot's layout index.
	 */
	class newItemsPair{
		public TemplateImage fOldItem;
		public TemplateImage fNewItem;
		public Rectangle fNewLocation;
		public newItemsPair(TemplateImage oldItem,TemplateImage newItem,Rectangle newLocation){
			this.fOldItem = 	oldItem;
			this.fNewItem = newItem;
			this.fNewLocation = newLocation;
		}
	}
}
