/*
 * Turns the drop shadow on or off for one or more images as one undoable step. The constructor
 * saves each image's current setting in fOldStatus and the requested one in fNewStatus, in the
 * same order as the image array. doIt and redoIt apply the new settings and undoIt the old ones.
 * All three go through setDropShadow, which ends with a full canvas update.
 */
package com.bridevik.calendar.commands;

import com.bridevik.Messages;
import com.bridevik.calendar.main.BaseWindow;
import com.bridevik.calendar.main.DrawingPane;
import com.bridevik.calendar.template.TemplateImage;
import com.bridevik.framework.uipanel.SupportsImageEffects;

import java.awt.image.BufferedImage;

public class DropShadowCommand extends Command {
    DrawingPane fTheCanvas; 
    TemplateImage[] fTheTemplateObject;
    boolean[] fNewStatus, fOldStatus;
	BufferedImage[] baseImage = null;
	SupportsImageEffects[] imageItem = null;
	
    /**
     * Wraps a single image in a one-element array so that both constructors share the same state.
     */
    public DropShadowCommand(BaseWindow theWindow, DrawingPane theCanvas, TemplateImage theTemplateObject, boolean status) {
    		this(theWindow, theCanvas, new TemplateImage[] { theTemplateObject }, status );
    }
    
    /*
     * Records the current drop shadow state of each image and the new state to apply.
     */
    public DropShadowCommand(BaseWindow theWindow, DrawingPane theCanvas, TemplateImage[] theTemplateObject, boolean status) {
        super(theWindow);
        fTheCanvas = theCanvas;
        
        // Every new setting is the same value, but the old settings can differ from image to
        // image. This lets undo restore a mixed selection exactly.
        fNewStatus = new boolean[theTemplateObject.length];
        fOldStatus = new boolean[theTemplateObject.length];
        
        for(int i=0; i<theTemplateObject.length; i++) {
            fNewStatus[i] = status;
            fOldStatus[i] = theTemplateObject[i].hasDropShadow();
        }
        
        fTheTemplateObject = theTemplateObject;
         
        imageItem = new SupportsImageEffects[theTemplateObject.length];
        baseImage = new BufferedImage[theTemplateObject.length];

		// The command's display name depends on whether the shadow is being added or removed.
		fCommandName = status ? Messages.getString("COMMAND_NAME_DROP_SHADOW") : //$NON-NLS-1$
			Messages.getString("COMMAND_NAME_DROP_SHADOW_REMOVE"); //$NON-NLS-1$
    } // DropShadowCommand()
    
    public void commit() {
    		fTheCanvas = null;
    		fTheTemplateObject = null;
    		imageItem = null;
    		baseImage = null;
    		fNewStatus = null;
    		fOldStatus = null;
    		super.commit();
    }
    
    /**
     * state is read index by index against fTheTemplateObject, so it needs at least as many
     * entries. The canvas is refreshed once, after all the images have changed.
     */
    private void setDropShadow(boolean[] state) {
        for(int i=0; i<fTheTemplateObject.length; i++) {
	        	fTheTemplateObject[i].setDropShadow(state[i]);
        }
         fTheCanvas.DoUpdate();
    } 
    
    public void doIt() {
    		setDropShadow(fNewStatus);
        super.doIt();
    }
    
    public void undoIt() { 
    		setDropShadow(fOldStatus);
        super.undoIt(); 
    }

    public void redoIt() { 
        setDropShadow(fNewStatus);
        super.redoIt(); 
    }
 }
