/*
 * Switches red-eye reduction on or off for one or more images and applies the result at once. Each
 * constructor picks its name from the flag, calls init and then enhance. enhance rewrites every
 * pending color-ops vector and hands it straight to its image.
 */
package com.bridevik.framework.uipanel.commands;

import com.bridevik.Messages;
import com.bridevik.framework.commands.CommandHandler;
import com.bridevik.framework.uipanel.BaseImage;
import com.bridevik.framework.uipanel.SupportsColorOps;
import com.bridevik.utils.imaging.ImageOps.ImageColorOpsVector;

import java.awt.Component;

public class RedEyeReductionCommand extends BaseImageOpsCommand
{

	public RedEyeReductionCommand(CommandHandler commandHandler, SupportsColorOps[] image, Component[] parent, boolean bReduceRedEye)
	{
		this(commandHandler, image, parent, bReduceRedEye, bReduceRedEye ? Messages.getString("RedEyeReductionCommand.Enhance") : //$NON-NLS-1$
				Messages.getString("RedEyeReductionCommand.Remove")); //$NON-NLS-1$
	}

	public RedEyeReductionCommand(CommandHandler commandHandler, SupportsColorOps[] image, Component[] parent, boolean bReduceRedEye,
			String commandName)
	{
		super(commandHandler, parent, image, commandName);
		init(bReduceRedEye);
		enhance(bReduceRedEye);
	}

	public RedEyeReductionCommand(CommandHandler commandHandler, BaseImage image, Component parent, boolean bReduceRedEye)
	{
		super(commandHandler, bReduceRedEye ? Messages.getString("RedEyeReductionCommand.Enhance") : Messages
				.getString("RedEyeReductionCommand.Remove")); //$NON-NLS-1$ //$NON-NLS-2$

		fParent = new Component[1];
		fParent[0] = parent;
		fImage = new BaseImage[1];
		fImage[0] = image;
		// Only this single-image form clears the image's color ops before init runs.
		fImage[0].setColorOps(null);

		init(bReduceRedEye);
		enhance(bReduceRedEye);
	}

	private void enhance(boolean bDoUndo)
	{
		// Unlike the enhancement command, each updated vector is set on its image inside the loop,
		// so the change shows as soon as the command is built.
		for (int i = 0; i < fNewlColorOps.length; i++)
		{
			fNewlColorOps[i] = ImageColorOpsVector.setImageRedEyeReduction(bDoUndo, fNewlColorOps[i]);

			fImage[i].setColorOps(fNewlColorOps[i]);
		}
	}

	public void undoIt()
	{
		super.undoIt();
	}
}
