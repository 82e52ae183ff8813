package com.bridevik.framework.uipanel.commands;

import com.bridevik.framework.commands.CommandHandler;
import com.bridevik.framework.uipanel.BaseImage;
import com.bridevik.utils.imaging.ImageOps.ImageColorOpsVector;

import java.awt.Component;

/**
 * Gives the pictures a color filter (the FilterOp type, e.g. black and white or sepia).
 */
public class FilterImageOpsCommand extends ImageOpsCommand
{
    public FilterImageOpsCommand(CommandHandler commandHandler, BaseImage[] image, Component[] parent, int filterType)
    {
        super(commandHandler, image, parent);
        for (int i = 0; i < fNewlColorOps.length; i++)
            fNewlColorOps[i] = ImageColorOpsVector.SetImageFilter(filterType, fNewlColorOps[i]);
    }
}
