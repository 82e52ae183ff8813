package com.bridevik.framework.uipanel.commands;

import com.bridevik.framework.commands.CommandHandler;
import com.bridevik.framework.uipanel.BaseImage;
import com.bridevik.utils.imaging.ImageOps.FadeOp;
import com.bridevik.utils.imaging.ImageOps.ImageColorOpsVector;

import java.awt.Component;

/**
 * Fades the pictures toward white by a level in percent. feedback shows a level while a slider is
 * dragged; doIt makes the last level shown the undoable change.
 */
public class FadeImageOpsCommand extends ImageOpsCommand
{
    public FadeImageOpsCommand(CommandHandler commandHandler, BaseImage[] image, Component[] parent)
    {
        super(commandHandler, image, parent);
    }

    /** shows the pictures at fade level (0 removes the fade) */
    public void feedback(int level)
    {
        for (int i = 0; i < fNewlColorOps.length; i++)
        {
            ImageColorOpsVector ops = fOriginalColorOps[i] == null ? new ImageColorOpsVector()
                    : (ImageColorOpsVector) fOriginalColorOps[i].clone();
            FadeOp old = (FadeOp) ops.getImageOp(FadeOp.getXMLType());
            if (old != null)
                ops.remove(old);
            if (level > 0)
                ops.add(new FadeOp(level));
            fNewlColorOps[i] = ops;
            fImage[i].setColorOps(ops);
        }
        repaint();
    }
}
