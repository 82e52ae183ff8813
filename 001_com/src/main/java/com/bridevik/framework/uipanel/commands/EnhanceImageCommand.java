/*
 * Turns image enhancement on or off for one or more images by rewriting their pending color-ops
 * vectors, and can later apply enhancement parameters to every image and repaint. Each constructor
 * calls init and then enhance with the same flag.
 */
package com.bridevik.framework.uipanel.commands;

import com.bridevik.Messages;
import com.bridevik.framework.commands.CommandHandler;
import com.bridevik.framework.uipanel.BaseImage;
import com.bridevik.framework.uipanel.SupportsColorOps;
import com.bridevik.utils.imaging.ImageOps.ImageColorOpsVector;
import com.bridevik.utils.imaging.ImageOps.perfectlyclear.PerfectlyClearParamBlock;

import java.awt.Component;

public class EnhanceImageCommand extends BaseImageOpsCommand{

	/**
	 * Uses the localized Enhance name; this constructor takes images before parents, while the
	 * base constructor takes parents first.
	 */
	public EnhanceImageCommand( CommandHandler commandHandler, SupportsColorOps [] image, Component [] parent, boolean enhance)
	{
		this( commandHandler, image, parent, enhance, Messages.getString( "EnhanceImageCommand.Enhance" ) ); //$NON-NLS-1$
	}
	public EnhanceImageCommand( CommandHandler commandHandler, SupportsColorOps [] image, Component [] parent, boolean enhance, String commandName)
	{
		super(commandHandler, parent, image, commandName);

		// init runs before enhance because enhance reads and replaces every entry of
		// fNewlColorOps.
		init( enhance );
		enhance( enhance );
	}
	public EnhanceImageCommand( CommandHandler commandHandler, BaseImage image, Component parent, boolean enhance )
	{
		super(commandHandler , Messages.getString( "EnhanceImageCommand.Enhance" ) ); //$NON-NLS-1$

		// The single image and parent are wrapped in one-element arrays, so the loops over
		// fNewlColorOps and fImage work the same for both forms.
		fParent = new Component[1];
		fParent[0] = parent;
		fImage = new BaseImage[1];
		fImage[0] = image;
				
		init( enhance );
		enhance( enhance );
	}
	private void enhance( boolean enhance  )
	{
		// Only the pending vectors change here; nothing is set on the images until feedback runs.
		for ( int i = 0; i < fNewlColorOps.length; i++)
		{
			// 1 turns enhancement on, 2 turns it off
			fNewlColorOps[i] = ImageColorOpsVector.setImageEnhancment( (enhance ? 1 : 2), fNewlColorOps[i]);
		}
	}	
	
	public void feedback( PerfectlyClearParamBlock params )
	{
		// A null params leaves the vectors untouched, but the command still repaints.
		if ( params != null )
		for ( int i = 0; i < fNewlColorOps.length; i++)
		{
			fNewlColorOps[i] = ImageColorOpsVector.setImageEnhancment( 1, fNewlColorOps[i], params);
            fImage[i].setColorOps( fNewlColorOps[i]);
		}
		repaint();
	}
	
	
}
