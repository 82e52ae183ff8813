/*
 * Rotates one image by a fixed amount as an undoable command: doIt and redoIt rotate by the stored
 * amount, and undoIt rotates by its negative.
 */
package com.bridevik.framework.uipanel.commands;

import com.bridevik.Messages;
import com.bridevik.framework.commands.CommandHandler;
import com.bridevik.framework.uipanel.BaseImage;
import com.bridevik.framework.uipanel.MouseEventOwner;

import java.awt.Point;

public class RotateImageCommand extends MouseCommand
{
	int rotation;
  BaseImage imagePanel;
  
	public RotateImageCommand( CommandHandler commandHandler, MouseEventOwner mouseEventOwner, BaseImage image, int rotation)
	{
		super( commandHandler, mouseEventOwner );
		this.rotation=rotation;
    imagePanel=image;  
		fCommandName = Messages.getString( "RotateCommand.Rotate" ); //$NON-NLS-1$
	}

		/**
		 * Left empty, so dragging shows no grid feedback; doIt still restores the saved grid
		 * through the base class.
		 */
		public void mouseFeedback( Point pt )
		{
		
	}
	
	private void rotateImage(int theRotation){
		

		BaseImage baseImage = imagePanel;
          //rotate
		     baseImage.rotateImage(theRotation);
	}
	public void doIt()
	{
		rotateImage(rotation);		
		
		super.doIt();
		
	}
	public void undoIt()
	{
		rotateImage(-rotation);
		super.undoIt();
		
	}
	public void redoIt()
	{
		rotateImage(rotation);
		super.redoIt();
		
	}			
}
