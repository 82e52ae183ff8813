/*
 * Option panel that edits the enhancement parameters of the image selected on the current page.
 * When the panel becomes visible, it loads that image's parameters, or the system defaults, and
 * creates an EnhanceImageCommand. Each doUpdate sends the edited parameters to that command's
 * feedback. When the panel is hidden, it runs the command with doIt and drops both the command and
 * the image.
 */
package com.bridevik.calendar.dialogs;

import com.bridevik.calendar.commands.EnhanceImageCommand;
import com.bridevik.calendar.main.DrawingPane;
import com.bridevik.calendar.main.WindowFrame;
import com.bridevik.calendar.template.TemplateImage;
import com.bridevik.calendar.template.TemplateObject;
import com.bridevik.utils.imaging.ImageOps.perfectlyclear.EnhancmentOptionPanel;
import com.bridevik.utils.imaging.ImageOps.perfectlyclear.PerfectlyClearParamBlock;

public class LocalEnhancmentOptionPanel extends EnhancmentOptionPanel {

	EnhanceImageCommand leic = null;
	
	WindowFrame theWindow;
	DrawingPane drawingPane;
	TemplateImage item;
	
	public LocalEnhancmentOptionPanel(WindowFrame window, DrawingPane theCanvas) {
		super(null);
		
		theWindow = window;
		drawingPane = theCanvas;
	}

	private void setImage() {

		//should actually check to see if we have a singly selected image - get a null pointer if not
		
		drawingPane = theWindow.getDrawingPane();
		
	    // Uses the drawing pane just fetched from the window, not the one given to the
	    // constructor.
	    TemplateObject to = drawingPane.GetCurrentPage().GetSelectedTemplateObject();
	    if (to instanceof TemplateImage) {
	    	item = (TemplateImage) to;
	    }
	    
		//put the correct values in the UI
		PerfectlyClearParamBlock params = item.getEnhancmentParams();	
		
		if(params == null){
			//get default system params from param block
			params = PerfectlyClearParamBlock.getSystemDefaultPerfectlyClearParamBlock();
		}

		this.setParams((PerfectlyClearParamBlock)params.clone());
		updateUI();
	}
	
	@Override
	public void doUpdate() {
		// Does nothing before becameVisible(true) or after the panel is hidden, since leic is null
		// at those times.
		if(leic != null)
			leic.feedback(this.getParams());
	}

	@Override
	public void becameVisible(boolean status) {
		
		if(status){
			setImage();

			item.isEnhanced();
			
			leic = new EnhanceImageCommand(theWindow, drawingPane, item, true);
	
			//setup values for clear
			PerfectlyClearParamBlock params = item.getEnhancmentParams();
			// Only an image without its own parameters gets the defaults pushed into the panel
			// here; otherwise setImage has already loaded them.
			if(params == null){
				params = PerfectlyClearParamBlock.getSystemDefaultPerfectlyClearParamBlock();
				this.setParams(params);
			}
			
			leic.feedback(params);
			
		}
		else{
			if(leic != null)
				leic.doIt();
			
			// Clearing item makes canPerform return false until the panel is shown again.
			leic = null;
			item = null;
		}
		
	}

	@Override
	public boolean canPerform() {
		return item != null;
	}
}
