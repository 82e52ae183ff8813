/*
 * Turns red-eye removal on or off for one or more image templates as an undoable command. Four
 * parallel arrays are indexed by template: the new state, the state each image had at
 * construction, its drawable and a snapshot of its screen image. doIt and redoIt apply the new
 * states through RedEyRemove and undoIt applies the old ones, with a visual feedback effect for
 * each image shown on the current page.
 */
package com.bridevik.calendar.commands;

import com.bridevik.Messages;
import com.bridevik.calendar.main.BaseWindow;
import com.bridevik.calendar.main.DrawingPane;
import com.bridevik.calendar.template.TemplateImage;
import com.bridevik.framework.uipanel.SupportsImageEffects;
import com.bridevik.framework.uipanel.feedback.ImagEffect;

import java.awt.image.BufferedImage;

public class RedEyeReductionCommand extends Command {
    DrawingPane fTheCanvas;
    TemplateImage[] fTheTemplateObject;
    boolean[] fNewStatus;
    boolean[] fOldStatus;

    BufferedImage[] baseImage = null;
    SupportsImageEffects[] imageItem = null;

    /**
     * @param theWindow the base window
     */
    public RedEyeReductionCommand(BaseWindow theWindow, DrawingPane theCanvas, TemplateImage theTemplateObject, boolean status) {
        // Wraps the single template in a one-element array.
        this(theWindow, theCanvas, new TemplateImage[]{theTemplateObject}, status);
    }

    public RedEyeReductionCommand(BaseWindow theWindow, DrawingPane theCanvas, TemplateImage[] theTemplateObjects, boolean status) {
        super(theWindow);
        this.fTheCanvas = theCanvas;

        this.fNewStatus = new boolean[theTemplateObjects.length];
        this.fOldStatus = new boolean[theTemplateObjects.length];

        for (int i = 0; i < theTemplateObjects.length; i++) {
            fNewStatus[i] = status;
            // The old state is read per image, so undo restores mixed states even though every
            // image gets the same new state.
            fOldStatus[i] = theTemplateObjects[i].isRedEyeRemoved();
        }

        fTheTemplateObject = theTemplateObjects;

        imageItem = new SupportsImageEffects[theTemplateObjects.length];
        baseImage = new BufferedImage[theTemplateObjects.length];

        this.fCommandName = status ? Messages.getString("COMMAND_NAME_IMAGE_RED_EYE_REDUCTION")
                                   : Messages.getString("COMMAND_NAME_IMAGE_RED_EYE_REMOVE_REDUCTION");
    }

    /**
     * Copies the given array and allocates a matching snapshot array; RedEyRemove overwrites each
     * drawable slot before reading it, so the array length must be at least the number of
     * templates.
     */
    public void setFeedbackInfo(SupportsImageEffects[] imageItem) {
        this.imageItem = new SupportsImageEffects[imageItem.length];
        for (int i = 0; i < imageItem.length; i++)
            this.imageItem[i] = imageItem[i];
        baseImage = new BufferedImage[imageItem.length];
    }

    public void commit() {
        fTheCanvas = null;
        fTheTemplateObject = null;
        imageItem = null;
        baseImage = null;
        fNewStatus = null;
        fOldStatus = null;
        super.commit();
    }

    private void RedEyRemove(boolean[] state) {
        for (int i = 0; i < this.fTheTemplateObject.length; i++) {
            //1. save original
            imageItem[i] = (SupportsImageEffects) fTheCanvas.GetCurrentPage().GetDrawabaleObject(this.fTheTemplateObject[i]);
            // A template with no drawable on the current page gets no snapshot here and no
            // feedback effect below.
            if (imageItem[i] != null)
                baseImage[i] = imageItem[i].getScreenImage();

            this.fTheTemplateObject[i].redEyeRemoveIamage(state[i]);
        }

        // The canvas is redrawn before the second lookup, so each effect is registered on the
        // drawable the page holds after the change.
        fTheCanvas.DoVisualUpdate();

        for (int i = 0; i < this.fTheTemplateObject.length; i++) {
            imageItem[i] = (SupportsImageEffects) fTheCanvas.GetCurrentPage().GetDrawabaleObject(this.fTheTemplateObject[i]);

            if (imageItem[i] != null)
                ImagEffect.registerImageEffect(imageItem[i], baseImage[i]);
        }

        // Redrawn again once the effects are registered.
        fTheCanvas.DoVisualUpdate();
    }

    public void doIt() {
        RedEyRemove(fNewStatus);
        super.doIt();
    }

    public void undoIt() {
        RedEyRemove(fOldStatus);
        super.undoIt();
    }

    public void redoIt() {
        RedEyRemove(fNewStatus);
        super.redoIt();
    }
}
