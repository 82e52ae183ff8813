package com.bridevik.photobook.command.action;

import com.bridevik.framework.uipanel.BaseImage;
import com.bridevik.framework.uipanel.commands.EnhanceImageCommand;
import com.bridevik.photobook.command.SimpleCommand;
import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.ui.MainWindow;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.Action;

/**
 * Provides the functionality for the "Remove All Image Enhancements" menu item.
 * This implementation works on all images of the whole book.
 * 
 */
public class EnhanceRemoveAllImages extends SimpleCommand
{
	/**
	 * Constructor.
	 * 
	 * @param name
	 * @param mainWindow the main window component
	 */
	public EnhanceRemoveAllImages(String name, MainWindow mainWindow)
	{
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
		// Sized to the full book list, which is the upper bound on matches.
		Vector newList = new Vector(imgList.size());
		Iterator it = imgList.iterator();
		while (it.hasNext())
		{
			// Locked images are not skipped here, unlike EnhanceAllImages.
			BaseImage image2 = (BaseImage) it.next();
			// Collect only the images that have an enhancement applied.
			if (image2.hasImageEnhancment())
			{
				newList.add(image2);
			}
		}
		
		// Convert the list to an array.
		image = new BaseImage[newList.size()];
		// Book order is kept when copying into the array.
		for (int i=0;i<newList.size() ;i++)
		{
			image[i] = (BaseImage) newList.get(i);
		}
        
		Component[] parent = {panel};
		
        // Create the command to remove the image enhancements
		EnhanceImageCommand command = new EnhanceImageCommand(window, image, parent, 
        		false, (String)getValue(Action.NAME));
		// This runs even when no image has an enhancement, passing an empty array; false selects
		// removal, and the current page serves only as parent.
		command.doIt();
    }
    
}
