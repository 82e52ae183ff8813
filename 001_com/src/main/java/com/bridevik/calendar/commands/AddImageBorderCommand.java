/*
 * Replaces an image's picture border, and clears its plain frame while the new border is shown.
 * The constructor records the old border and frame settings before any change. undoIt restores the
 * border first and then the frame, and redoIt repeats doIt's steps.
 */
package com.bridevik.calendar.commands;

import com.bridevik.Messages;
import com.bridevik.calendar.main.BaseWindow;
import com.bridevik.calendar.main.DrawingPane;
import com.bridevik.calendar.template.TemplateImage;
import com.bridevik.calendar.ui.SyncImage;
import com.bridevik.swing.dlborders.PictureBorder;

import java.awt.Color;

public class AddImageBorderCommand extends Command
{
    DrawingPane fTheCanvas;
    PictureBorder newBorder;
    PictureBorder oldBorder;
    TemplateImage image;
    
    /**
     * Frame settings of the image, kept for undo
     */
    public Color fFrameColor = Color.black;
    public int fFrameWidth;
    public boolean fFrame;
    public int fFrameCorner = 0;

    public AddImageBorderCommand(BaseWindow theWindow, DrawingPane theCanvas, 
    		SyncImage drawable, PictureBorder border)
    {
        super(theWindow);
        fTheCanvas = theCanvas;
        // The drawable must wrap a TemplateImage, or this cast fails.
        image = (TemplateImage)drawable.GetTemplateObject();
        newBorder = border;
        // Captured at construction time, so the command must be built before anything changes the
        // image.
        oldBorder = image.getBorder();
        fFrameCorner = image.GetFrameCornerInfo();
        fFrame = image.hasFrame();
        fFrameWidth = image.GetObjectFrameWidth();
        fFrameColor = image.GetFrameColor();
        fCommandName = Messages.getString("COMMAND_NAME_BORDER_SET");
    }

    @Override
    public void commit()
    {
        // The image reference is kept; only the canvas and borders are released.
        fTheCanvas = null;
        newBorder = null;
        oldBorder = null;
        super.commit();
    }

    @Override
    public void doIt()
    {
       	//We must kill the frame!
       	image.SetFrameInfo(false, 0, Color.WHITE);
        // The frame is cleared before the border is set, so the two are never active at once.
        image.setBorder(newBorder);
        fTheCanvas.DoUpdate();
        super.doIt();
    }

    @Override
    public void undoIt()
    {
        image.setBorder(oldBorder);
		// Puts back the frame flag, width and color recorded by the constructor.
		image.SetFrameInfo(fFrame, fFrameWidth,fFrameColor);

        fTheCanvas.DoUpdate();
        super.undoIt();
    }

    @Override
    public void redoIt()
    {
    	//We must kill the frame!
       	image.SetFrameInfo(false, 0, Color.WHITE);
        image.setBorder(newBorder);
        fTheCanvas.DoUpdate();
        super.redoIt();
    }
}
