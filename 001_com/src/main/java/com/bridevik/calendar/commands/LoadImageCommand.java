/*
 * Replaces the picture of an image template with another file as an undoable command. The
 * constructor records the path, image location, internal flag and color operations, so undoIt can
 * put all four back. doIt and redoIt set the new path, mark it internal when Environment owns the
 * file, and auto-enhance it. Each step takes a snapshot of the drawable's screen image first,
 * updates the canvas, looks the drawable up again and passes it with the snapshot to ImagEffect
 * for visual feedback.
 */
package com.bridevik.calendar.commands;

import com.bridevik.Messages;
import com.bridevik.calendar.main.BaseWindow;
import com.bridevik.calendar.main.DrawingPane;
import com.bridevik.calendar.template.TemplateImage;
import com.bridevik.calendar.template.TemplateObject;
import com.bridevik.calendar.util.Environment;
import com.bridevik.framework.uipanel.SupportsImageEffects;
import com.bridevik.framework.uipanel.feedback.ImagEffect;
import com.bridevik.utils.imaging.ImageOps.ImageColorOpsVector;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;

public class LoadImageCommand extends Command
{
	//drawing canvas
	DrawingPane fTheCanvas;
	TemplateImage fTheTemplateObject;
	ImageColorOpsVector oldColorOps;

	File fOldImagePath;
	File fImagePath;
	boolean isInternalImage;
	Rectangle fOldImageLocation;
	
	//for feedback
	BufferedImage baseImage = null;
	/**
	 * Drawable on the current page for the template; it is looked up again after every update and
	 * cleared by commit.
	 */
	SupportsImageEffects imageItem = null;

	/**
	 * @param theWindow	the base window
	 * @param theCanvas	the canvas
	 */
	public LoadImageCommand(BaseWindow theWindow, DrawingPane theCanvas, TemplateObject theTemplateObject, File newImagePath)
	{
		super(theWindow);
		this.fTheCanvas = theCanvas;
		// The cast means the object passed in must be a TemplateImage.
		this.fTheTemplateObject = (TemplateImage) theTemplateObject;
		isInternalImage = fTheTemplateObject.isInternalImage();
		this.fOldImagePath = fTheTemplateObject.GetImagePath();
		this.fOldImageLocation = fTheTemplateObject.getImageLocation();
		oldColorOps = fTheTemplateObject.getInageOps();

		this.fImagePath = newImagePath;
		
		imageItem = (SupportsImageEffects) fTheCanvas.GetCurrentPage().GetDrawabaleObject(fTheTemplateObject);
		this.fCommandName = Messages.getString("LoadImageCommand.LOAD_PICTURE");
	}

	public void commit()
	{
		fTheCanvas = null;
		fTheTemplateObject = null;
		fOldImagePath = null;
		fImagePath = null;
		imageItem = null;
		baseImage = null;
		fOldImageLocation = null;
		super.commit();
	}

	public void doIt()
	{
		//1. save original
		baseImage = imageItem.getScreenImage();

		//load new image --- update ui
		fTheTemplateObject.SetImagePath(fImagePath);
		fTheTemplateObject.setInternalImage(Environment.owns(fImagePath));
		fTheTemplateObject.autoEnhance();
		fTheCanvas.DoPartialUpdate(fTheTemplateObject, 3);

		// Fetched after DoPartialUpdate, so the effect goes to the drawable the page holds now,
		// not the one captured before the update.
		imageItem = (SupportsImageEffects) fTheCanvas.GetCurrentPage().GetDrawabaleObject(fTheTemplateObject);
		
		// baseImage is the pre-change snapshot and imageItem is the refreshed drawable.
		ImagEffect.registerImageEffect(imageItem, baseImage);
		super.doIt();
	}

	public void undoIt()
	{

		//1. save original
		baseImage = imageItem.getScreenImage();

		//load old image --- update ui
		fTheTemplateObject.SetImagePath(fOldImagePath);
		// Undo also restores the image location, which doIt never sets, along with the internal
		// flag and color operations saved at construction.
		fTheTemplateObject.setImageLocation(fOldImageLocation);
		fTheTemplateObject.setInternalImage(isInternalImage);
		fTheTemplateObject.SetImagePath(fOldImagePath);
		fTheTemplateObject.setInageOps(oldColorOps);
		fTheCanvas.DoPartialUpdate(fTheTemplateObject, 3);

		imageItem = (SupportsImageEffects) fTheCanvas.GetCurrentPage().GetDrawabaleObject(fTheTemplateObject);

		//6. perform feedback action
		ImagEffect.registerImageEffect(imageItem, baseImage);
		super.undoIt();

	}

	public void redoIt()
	{
		baseImage = imageItem.getScreenImage();

		ImagEffect.registerImageEffect(imageItem, imageItem.getScreenImage());
		
		//5. register action particular image
		fTheTemplateObject.SetImagePath(fImagePath);
		fTheTemplateObject.setInternalImage(Environment.owns(fImagePath));
		fTheTemplateObject.autoEnhance();
		
		fTheCanvas.DoPartialUpdate(fTheTemplateObject, 3);

		imageItem = (SupportsImageEffects) fTheCanvas.GetCurrentPage().GetDrawabaleObject(fTheTemplateObject);

		//6. perform feedback action
		ImagEffect.registerImageEffect(imageItem, baseImage);
		super.redoIt();
	}
}
