/*
 * Generic filter command for one image or an array of images; both constructors name it with the
 * localized Filter string and call init(true).
 */
package com.bridevik.framework.uipanel.commands;

import com.bridevik.Messages;
import com.bridevik.framework.commands.CommandHandler;
import com.bridevik.framework.uipanel.BaseImage;

import java.awt.Component;

public class ImageOpsCommand extends BaseImageOpsCommand{


	protected ImageOpsCommand( CommandHandler commandHandler, BaseImage [] image, Component [] parent )
	{
		super(commandHandler, parent, image, Messages.getString( "ImageOpsCommand.Filter" )); //$NON-NLS-1$
		init( true );
	}
	protected ImageOpsCommand( CommandHandler commandHandler, BaseImage image, Component parent )
	{
		super( commandHandler, Messages.getString( "ImageOpsCommand.Filter" )); //$NON-NLS-1$

		// Wrapping the lone image and parent in one-element arrays lets the base class treat both
		// forms alike.
		fParent = new Component[1];
		fParent[0] = parent;
		fImage = new BaseImage[1];
		fImage[0] = image;

        init( true );
	}
}
