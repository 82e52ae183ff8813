package com.bridevik.photobook.command.action;

import com.bridevik.framework.uipanel.BaseImage;
import com.bridevik.framework.uipanel.commands.EnhanceImageCommand;
import com.bridevik.photobook.command.SimpleCommand;
import com.bridevik.photobook.content.ContentDef;
import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.utils.BridevikUtils;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;

/**
 * Provides the functionality for the "Enhance All Images" menu item.
 * This implementation works on all images of the whole book.
 * 
 *
 */
public class EnhanceAllImages extends SimpleCommand
{
	/**
	 * Constructor.
	 * 
	 * @param name
	 * @param mainWindow the main window component
	 */
	public EnhanceAllImages(String name, MainWindow mainWindow)
	{
		// The current page is not read here; actionPerformed collects its images from the whole
		// book.
		super(name, mainWindow);
	}
	
	/** Event handler methods **/
	public void actionPerformed(ActionEvent e)
	{
		// Find all the BaseImage objects in the book and forward them on to 
		// the common code.
		EditorPage panel = window.getUIContext().getBookEditor().getCurrentPage();

		BaseImage[] image = null;
		List imgList = null;
		imgList = window.getUIContext().getBookEditor().getBookImages();
		ArrayList imageList = new ArrayList(imgList.size());
		for(int i = 0;i < imgList.size();i++)
		{
			// Every element of the book image list must be a BaseImage, or this cast throws
			// ClassCastException.
			BaseImage bi = (BaseImage) imgList.get(i);
			// Skip locked images and images owned by the application or the user data root.
			if (!bi.isImageLocked() && !BridevikUtils.owns(bi.getImagePath()) && !BridevikUtils.owns(bi.getImagePath(),new File(ContentDef.getUserDataRoot())))
				imageList.add(bi);
		}
	
		// When every image is locked or owned, no command is built and the action does nothing.
		if (imageList.size()>0)
		{
			// Convert the array list to an array.
			image = new BaseImage[imageList.size()];
			imageList.toArray(image);
		
			// The current page only serves as the parent component; the images can come from any
			// page.
			Component[] parent = {panel};
		
	        // Create the command to enhance the images
			EnhanceImageCommand command = new EnhanceImageCommand(window, image, parent, 
	        		true, (String)this.getValue(Action.NAME));
			// Passing true enhances; EnhanceRemoveAllImages passes false to remove enhancements.
			command.doIt();
	   	}
    }
    
}
