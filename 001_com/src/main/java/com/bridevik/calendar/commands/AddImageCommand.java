/*
 * Adds a picture to the page, either the given file or the environment's default image when no
 * file is given. CreateTemplateObject builds the TemplateImage, sets its clip-art flag, and
 * shrinks the object to the image rectangle. It also marks the image as internal when the
 * environment owns the file, then auto-enhances it. getAddLoaction keeps that computed size and
 * only moves the object to the drop point.
 */
package com.bridevik.calendar.commands;

import com.bridevik.Messages;
import com.bridevik.calendar.main.BaseWindow;
import com.bridevik.calendar.main.DrawingPane;
import com.bridevik.calendar.template.TemplateImage;
import com.bridevik.calendar.template.TemplateObjectVector;
import com.bridevik.calendar.util.Environment;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.File;

public class AddImageCommand extends AddCommand
{
	File fImagePath;
	boolean isClipArt = false;

	public AddImageCommand(BaseWindow theWindow, DrawingPane theCanvas,
			TemplateObjectVector theTemplateList, File imagePath,
			Point location)
	{
		this(theWindow, theCanvas, theTemplateList, imagePath, location, false);
	}

	public AddImageCommand(BaseWindow theWindow, DrawingPane theCanvas,
			TemplateObjectVector theTemplateList, File imagePath,
			Point location, boolean isClipArt)
	{
		super(theWindow, theCanvas, theTemplateList, location);
		// A null path is replaced here, so later steps always have a file.
		fImagePath = (imagePath == null) ? Environment.getDefaultImage()
				: imagePath;
		this.isClipArt = isClipArt;
		fCommandName = Messages.getString("AddImageCommand.ADD_PICTURE");
	}

	@Override
	public void commit()
	{
		fImagePath = null;
		super.commit();
	}

	@Override
	public void CreateTemplateObject()
	{
		fTheTemplateObject = new TemplateImage(fImagePath);
		if (fImagePath == null
				|| fImagePath.equals(Environment.getDefaultImage()))
		{
			// The default placeholder image is given a fixed 216x216 size.
			Rectangle r = fTheTemplateObject.GetLocation();
			r.setSize(216, 216);
			fTheTemplateObject.SetLocation(r);
		}
		// Set the clip art flag before computing the image location
		((TemplateImage) fTheTemplateObject).setClipArt(isClipArt);
		((TemplateImage) fTheTemplateObject).setImageLocation();
		// We need the image inside the frame
		Rectangle imageLocation = ((TemplateImage) fTheTemplateObject).getImageLocation();
		Rectangle loc = fTheTemplateObject.GetLocation();
		// The image rectangle is relative to the object, so it is shifted by the object's origin.
		// For example, (8,8,200,200) inside an object at (5,5) becomes (13,13,200,200). The object
		// then takes that rectangle, and the image location is computed again for it.
		imageLocation.translate(loc.x, loc.y);
		fTheTemplateObject.SetLocation(imageLocation);
		((TemplateImage) fTheTemplateObject).setImageLocation();

		// Mark images owned by the application as internal
		((TemplateImage) fTheTemplateObject).setInternalImage(Environment.owns(fImagePath));
		((TemplateImage) fTheTemplateObject).autoEnhance();
		
	}

	/**
	 * Keeps the size already computed for the image and only moves it to the add location
	 */
	@Override
	protected Rectangle getAddLoaction()
	{
		// Keeps the width and height from CreateTemplateObject. For example, a 200x150 image
		// dropped at (40,60) becomes (40,60,200,150).
		Rectangle r = fTheTemplateObject.GetLocation();
		r.setLocation(fLocation);
		return r;
	}

}
