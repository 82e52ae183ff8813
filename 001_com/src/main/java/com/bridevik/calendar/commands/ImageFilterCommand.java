/*
 * Undoable command that sets an image filter type on one or more template images. The constructor
 * records each image's current filter type as its undo value, plus one new type shared by all
 * images. filterImage uses the same two-pass order as the enhancement command. It captures each
 * drawable's screen image, applies the filter to the template, repaints, then registers an image
 * effect pairing each drawable with its captured image.
 */
package com.bridevik.calendar.commands;

import com.bridevik.calendar.main.BaseWindow;
import com.bridevik.calendar.main.DrawingPane;
import com.bridevik.calendar.template.TemplateImage;
import com.bridevik.framework.uipanel.SupportsImageEffects;
import com.bridevik.framework.uipanel.feedback.ImagEffect;

import java.awt.image.BufferedImage;

public class ImageFilterCommand  extends Command
{
	DrawingPane fTheCanvas;
	TemplateImage[] fTheTemplateObject;
	BufferedImage[] baseImage = null;
	SupportsImageEffects[] imageItem = null;
	
	int[] newFilterType;
	int[] oldFilterTypes;
	
	public ImageFilterCommand(BaseWindow theWindow, DrawingPane theCanvas, TemplateImage theTemplateObject, int filterType)
	{
		// A single image is wrapped in a one-element array.
		this(theWindow,theCanvas,new TemplateImage[]{theTemplateObject},filterType);
	}
	public ImageFilterCommand(BaseWindow theWindow, DrawingPane theCanvas, TemplateImage[] theTemplateObject, int filterType) {
		super(theWindow);
		fTheCanvas = theCanvas;
		fTheTemplateObject = theTemplateObject;
		imageItem = new SupportsImageEffects[theTemplateObject.length];
		// Old types are read at construction, so undo restores the state at that moment, not at
		// doIt.
		oldFilterTypes = new int[theTemplateObject.length];
		for (int i = 0; i < theTemplateObject.length; i++){
			oldFilterTypes[i] = theTemplateObject[i].getImageFilterType();
		}
		// Every image gets the same new type, but values are kept per image so undo can restore
		// originals that differ.
		newFilterType = new int[theTemplateObject.length];
		for (int i = 0; i < theTemplateObject.length; i++){
			newFilterType[i] = filterType;
		}
		baseImage = new BufferedImage[theTemplateObject.length];
	}
	
	@Override
	public void commit() {
		fTheCanvas = null;
		fTheTemplateObject = null;
		imageItem = null;
		baseImage = null;
		oldFilterTypes = null;
		newFilterType = null;
		super.commit();
	}
	
	/**
	 * filterType is indexed in parallel with fTheTemplateObject and must be at least as long.
	 */
	private void filterImage(int[] filterType)
	{
		for (int i = 0; i < fTheTemplateObject.length; i++){
			imageItem[i] = (SupportsImageEffects)fTheCanvas.GetCurrentPage().GetDrawabaleObject(fTheTemplateObject[i]);
			if (imageItem[i] != null){
				baseImage[i] = imageItem[i].getScreenImage();
			}
			fTheTemplateObject[i].filteIamage(filterType[i]);	
		}
		
		// The repaint sits between the passes so each effect pairs the pre-filter image with the
		// drawable found afterwards.
		fTheCanvas.DoVisualUpdate();
		for (int i = 0; i < fTheTemplateObject.length; i++){
			imageItem[i] = (SupportsImageEffects)fTheCanvas.GetCurrentPage().GetDrawabaleObject(fTheTemplateObject[i]);
			if (imageItem[i] != null){
				ImagEffect.registerImageEffect(imageItem[i], baseImage[i]);
			}
		}
	}
	
	@Override
	public void doIt() {
		filterImage(newFilterType);
		super.doIt();
	}

	@Override
	public void undoIt() {
		filterImage(oldFilterTypes);
		super.undoIt();
	}

	@Override
	public void redoIt() {
		filterImage(newFilterType);
		super.redoIt();
	}

}
