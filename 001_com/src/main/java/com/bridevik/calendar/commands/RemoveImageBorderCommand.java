/*
 * Removes the picture border and frame from a group of selected template images as one undoable
 * step. The constructor saves each image's border and frame settings into parallel arrays that
 * share the index of the image array. doIt and redoIt clear both on every image, and undoIt writes
 * the saved values back. Each of them then refreshes the canvas and calls the base command hook.
 */
package com.bridevik.calendar.commands;

import com.bridevik.Messages;
import com.bridevik.calendar.main.BaseWindow;
import com.bridevik.calendar.main.DrawingPane;
import com.bridevik.calendar.template.TemplateImage;
import com.bridevik.swing.dlborders.PictureBorder;

import java.awt.Color;
import java.util.Vector;

/**
 * This command allows user to remove border from a TemplateImage
 */
public class RemoveImageBorderCommand extends Command {
    DrawingPane fTheCanvas;

    /**
     * Stays null when the selection is null or empty; doIt, undoIt and redoIt then only refresh
     * the canvas.
     */
    TemplateImage[] image = null;

    /**
     * Holds each image's border from before the removal; this array and the frame arrays below
     * share the index of the image array.
     */
    PictureBorder[] oldBorder;

    public Color[] fFrameColor;

    public int[] fFrameWidth;

    public boolean[] fFrame;

    public int[] fFrameCorner;

    /**
     * We'll pass in the selected TemplateImages whose borders are removed
     */
    public RemoveImageBorderCommand(final BaseWindow theWindow,
            final DrawingPane theCanvas, final Vector selectedTemplateObjects) {
        super(theWindow);

        fTheCanvas = theCanvas;

        if ((selectedTemplateObjects != null)
                && (selectedTemplateObjects.size() > 0)) {
            // Every element of the selection is cast to TemplateImage, so any other object in the
            // vector throws ClassCastException here.
            image = new TemplateImage[selectedTemplateObjects.size()];
            this.oldBorder = new PictureBorder[selectedTemplateObjects.size()];
            this.fFrameColor = new Color[selectedTemplateObjects.size()];
            this.fFrameWidth = new int[selectedTemplateObjects.size()];
            this.fFrame = new boolean[selectedTemplateObjects.size()];
            this.fFrameCorner = new int[selectedTemplateObjects.size()];

            for (int i = 0; i < selectedTemplateObjects.size(); i++) {
                // Save the old state of the image object
                image[i] = (TemplateImage) selectedTemplateObjects.get(i);
                // The values are read before doIt changes anything, so undoIt can put back exactly
                // the earlier state.
                this.oldBorder[i] = image[i].getBorder();
                this.fFrameCorner[i] = image[i].GetFrameCornerInfo();
                this.fFrame[i] = image[i].hasFrame();
                this.fFrameWidth[i] = image[i].GetObjectFrameWidth();
                this.fFrameColor[i] = image[i].GetFrameColor();
            }
        }

        fCommandName = Messages.getString("COMMAND_NAME_BORDER_REMOVE"); //$NON-NLS-1$
    }

    public void commit() {
        // Releases the canvas and the saved borders; undo and redo read them, so neither may run
        // after commit.
        fTheCanvas = null;
        this.oldBorder = null;
        super.commit();
    }

    /**
     * Remove the frame and the border from each selected templateImage
     */
    public void doIt() {

        // Clear frame and border of every image
        if ((image != null) && (image.length > 0)) {
            for (int i = 0; i < image.length; i++) {
                // Turning the frame off with width 0 and white colour, then removing the border,
                // leaves the image with neither decoration.
                image[i].SetFrameInfo(false, 0, Color.WHITE);
                image[i].setBorder(null);
            }
        }

        fTheCanvas.DoUpdate();

        super.doIt();
    }

    public void undoIt() {

        // revert the image back to its original state
        if ((image != null) && (image.length > 0)) {
            for (int i = 0; i < image.length; i++) {
                // Restores the saved border first, then the saved frame flag, width and colour
                // stored at the same index.
                image[i].setBorder(this.oldBorder[i]);
                image[i].SetFrameInfo(this.fFrame[i], this.fFrameWidth[i],
                        this.fFrameColor[i]);
            }
        }

        fTheCanvas.DoUpdate();
        super.undoIt();
    }

    public void redoIt() {

        // Clear frame and border of every image
        if ((image != null) && (image.length > 0)) {
            for (int i = 0; i < image.length; i++) {
                image[i].SetFrameInfo(false, 0, Color.WHITE);
                image[i].setBorder(null);
            }
        }

        fTheCanvas.DoUpdate();

        super.redoIt();
    }

}
