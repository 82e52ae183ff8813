/*
 * Undoable command that records an object's frame (on/off, width, colour, corner), fill, location
 * and rotation before and after an edit. It writes either set back to the template object. The
 * first constructor snapshots the current values as both old and new, then relies on mouseFeedback
 * to change the corner or rotation live on a drawable. The other constructors take both sets from
 * the caller. Three support flags decide which groups Do and undoIt write; corner and location are
 * always written, followed by a partial canvas update.
 */
package com.bridevik.calendar.commands;

import com.bridevik.Messages;
import com.bridevik.calendar.main.BaseWindow;
import com.bridevik.calendar.main.DrawingPane;
import com.bridevik.calendar.template.TemplateObject;
import com.bridevik.calendar.ui.Drawabale;
import com.bridevik.calendar.util.Utils;

import java.awt.Color;
import java.awt.Rectangle;

public class FrameSettingsCommand extends Command {
	/**
	 * Values for fType: they choose what mouseFeedback changes and which command name is shown;
	 * with kDoAll, mouseFeedback does nothing.
	 */
	public static final int kDoAll=0;
	public static final int kCornerChange=1;
	public static final int kRotationChange=2;
	
	DrawingPane fTheCanvas;
	TemplateObject fTheTemplateObject;
	boolean fOldHasFrame;
	int fOldFrameWidth;
	int fOldFrameCorner;
	Color fOldFrameColor;
	boolean fOldHasBackground;
	Color fOldFrameBackground;
	
	boolean fHasFrame;
	int fFrameWidth;
	int fFrameCorner;
	Color fFrameColor;
	boolean fHasBackground;
	Color fFrameBackground;
	
	Rectangle fOldLocation;
	Rectangle fNewLocation;
	
	boolean fObjectSupportsRotation = false;
	double fOldRotation;
	double fNewRotation;
	/**
	 * Cleared only by the constructor that takes no fill arguments, so its unset fill fields are
	 * never written.
	 */
	boolean fObjectSupportsFrame = true;
	boolean fObjectSupportsFill = true;
	
	int fType = kDoAll;
	
	Drawabale fDrawabale = null;
	
	/**
	 * Snapshot constructor: old and new values start equal. For kCornerChange and kRotationChange,
	 * theDrawabale must be non-null because mouseFeedback calls it.
	 */
	public FrameSettingsCommand(BaseWindow theWindow, DrawingPane theCanvas, TemplateObject theTemplateObject, Drawabale theDrawabale, int type) {
		super(theWindow);
		fType = type;
		fDrawabale = theDrawabale;
		fTheCanvas = theCanvas;
		fTheTemplateObject = theTemplateObject;
		fOldHasFrame = theTemplateObject.hasFrame();
		fOldFrameWidth = theTemplateObject.GetObjectFrameWidth();
		fOldFrameCorner = theTemplateObject.GetFrameCornerInfo();
		fOldFrameColor = theTemplateObject.GetFrameColor();
		// A null fill colour counts as no background.
		fOldHasBackground = theTemplateObject.GetFillInfo() != null;
		fOldFrameBackground = theTemplateObject.GetFillInfo();
		fOldLocation = theTemplateObject.GetLocation();
		fOldRotation = theTemplateObject.GetRotationInfo();
		fObjectSupportsRotation = true;
		
		fHasFrame = fOldHasFrame;
		fFrameWidth = fOldFrameWidth;
		fFrameCorner = fOldFrameCorner;
		fFrameColor = fOldFrameColor;
		fHasBackground = fOldHasBackground;
		fFrameBackground = fOldFrameBackground;
		fNewLocation = fOldLocation;
		fNewRotation = fOldRotation;
		if(fType == kCornerChange)
			fCommandName = Messages.getString("FrameSettingsCommand.CORNER");
		else if(fType == kRotationChange)
			fCommandName = Messages.getString("FrameSettingsCommand.ROTATE");
		else
			fCommandName = Messages.getString("FrameSettingsCommand.SETTINGS");
	}
	
	public FrameSettingsCommand(BaseWindow theWindow, 
			DrawingPane theCanvas, 
			TemplateObject theTemplateObject, 
			boolean oldHasFrame, 
			int oldFrameWidth, 
			int oldFrameCorner,
			Color oldFrameColor,
			boolean oldHasBackground,
			Color oldFrameBackground,
			boolean hasFrame, 
			int frameWidth, 
			int frameCorner,
			Color frameColor,
			boolean hasBackground,
			Color frameBackground,
			Rectangle oldLocation,
			Rectangle newLocation,
			double oldRotation,
			double newRotation) {
		super(theWindow);
		fTheCanvas = theCanvas;
		fTheTemplateObject = theTemplateObject;

		fOldHasFrame = oldHasFrame;
		fOldFrameWidth = oldFrameWidth;
		fOldFrameCorner = oldFrameCorner;
		fOldFrameColor = oldFrameColor;
		fOldHasBackground = oldHasBackground;
		fOldFrameBackground = oldFrameBackground;
		
		fHasFrame = hasFrame;
		// Only this constructor normalises the width. With a frame, -3 becomes 3 and 0 becomes 1;
		// without a frame the width is 0.
		fFrameWidth = (hasFrame) ? Math.max(1,Math.abs(frameWidth)) : 0;
		fFrameCorner = frameCorner;
		fFrameColor = frameColor;
		fHasBackground = hasBackground;
		fFrameBackground = frameBackground;
		
		fOldLocation = oldLocation;
		fNewLocation = newLocation;
		fOldRotation = oldRotation;
		fNewRotation = newRotation;
		fObjectSupportsRotation = true;
		
		fCommandName = Messages.getString("FrameSettingsCommand.SETTINGS");
	}
	
	public FrameSettingsCommand(BaseWindow theWindow, 
			DrawingPane theCanvas, 
			TemplateObject theTemplateObject, 
			boolean oldHasFrame, 
			int oldFrameWidth, 
			int oldFrameCorner,
			Color oldFrameColor,
			boolean oldHasBackground,
			Color oldFrameBackground,
			boolean hasFrame, 
			int frameWidth, 
			int frameCorner,
			Color frameColor,
			boolean hasBackground,
			Color frameBackground,
			Rectangle oldLocation,
			Rectangle newLocation)
	{
		super(theWindow);
		fTheCanvas = theCanvas;
		fTheTemplateObject = theTemplateObject;

		fOldHasFrame = oldHasFrame;
		fOldFrameWidth = oldFrameWidth;
		fOldFrameCorner = oldFrameCorner;
		fOldFrameColor = oldFrameColor;
		fOldHasBackground = oldHasBackground;
		fOldFrameBackground = oldFrameBackground;
		
		fHasFrame = hasFrame;
		fFrameWidth = frameWidth;
		fFrameCorner = frameCorner;
		fFrameColor = frameColor;
		fHasBackground = hasBackground;
		fFrameBackground = frameBackground;
		fCommandName = Messages.getString("FrameSettingsCommand.SETTINGS");
		fOldLocation = oldLocation;
		fNewLocation = newLocation;
		// No rotation is given, so the rotation fields stay 0 and the flag keeps Do and undoIt
		// from applying them.
		fObjectSupportsRotation = false;
	}
	
	public FrameSettingsCommand(BaseWindow theWindow, 
			DrawingPane theCanvas, 
			TemplateObject theTemplateObject, 
			boolean oldHasFrame, 
			int oldFrameWidth, 
			int oldFrameCorner,
			Color oldFrameColor,
			boolean hasFrame, 
			int frameWidth, 
			int frameCorner,
			Color frameColor,
			Rectangle oldLocation,
			Rectangle newLocation,
			double oldRotation,
			double newRotation)
	{
		super(theWindow);
		fTheCanvas = theCanvas;
		fTheTemplateObject = theTemplateObject;

		fOldHasFrame = oldHasFrame;
		fOldFrameWidth = oldFrameWidth;
		fOldFrameCorner = oldFrameCorner;
		fOldFrameColor = oldFrameColor;

		
		fHasFrame = hasFrame;
		fFrameWidth = frameWidth;
		fFrameCorner = frameCorner;
		fFrameColor = frameColor;

		fCommandName = Messages.getString("FrameSettingsCommand.SETTINGS");
		
		// The fill fields stay at their defaults (false, null), so fill writes are switched off.
		fObjectSupportsFill = false;
	
		fOldLocation = oldLocation;
		fNewLocation = newLocation;
		fObjectSupportsRotation = true;
		fOldRotation = oldRotation;
		fNewRotation = newRotation;
	}
	
	@Override
	public void mouseFeedback(int value)
	{
		// Only the pending new values change here; old values stay as recorded, and Do applies
		// fFrameCorner or fNewRotation later.
		if(fType == kCornerChange)
		{
			// The corner is a percentage of the shorter side of the original bounds, using integer
			// division: value 25 on a 200x120 rectangle gives 120*25/100 = 30.
			int val = Math.min(fOldLocation.width, fOldLocation.height);
			fFrameCorner = value*val/100;
			fDrawabale.ChangeCorner(fFrameCorner);
		}
		else if(fType == kRotationChange)
		{
			// Degrees are folded into 0..359 before conversion for values from -360 upward: -90
			// gives 270, and 450 gives 90.
			fNewRotation = Utils.Degree2Radian((360 + value)%360);
			fDrawabale.SetRotation(fNewRotation);
		}
		
	}

	@Override
	public void commit() {
		fTheCanvas = null;
		fTheTemplateObject = null;
		fOldFrameColor = null;
		fOldFrameBackground = null;
		fFrameColor = null;
		fFrameBackground = null;
		fOldLocation = null;
		fNewLocation = null;
		
		
		super.commit();
	}

	@Override
	public void doIt() {
		Do();
		super.doIt();
	}
	/**
	 * Shared by doIt and redoIt. undoIt repeats the same steps with the old values instead of
	 * calling it.
	 */
	private void Do() {
		if (fObjectSupportsFrame) {
			fTheTemplateObject.SetFrameInfo(fHasFrame, fFrameWidth, fFrameColor);
		}
		
		if (fObjectSupportsFill) {
			fTheTemplateObject.SetFillInfo(fHasBackground, fFrameBackground);
		}
		if (fObjectSupportsRotation) {
			fTheTemplateObject.SetRotationInfo(fNewRotation);
		}
		
		// Corner and location are written whatever the support flags say.
		fTheTemplateObject.SetFrameCornerInfo(fFrameCorner);
		fTheTemplateObject.SetLocation(fNewLocation);
		
		fTheCanvas.DoPartialUpdate(fTheTemplateObject,3);
	}

	@Override
	public void undoIt() {
		if (fObjectSupportsFrame) {
			fTheTemplateObject.SetFrameInfo(fOldHasFrame, fOldFrameWidth, fOldFrameColor);
		}
		
		if (fObjectSupportsFill) {
			fTheTemplateObject.SetFillInfo(fOldHasBackground, fOldFrameBackground);
		}
		if (fObjectSupportsRotation) {
			fTheTemplateObject.SetRotationInfo(fOldRotation);
		}
		
		fTheTemplateObject.SetFrameCornerInfo(fOldFrameCorner);
		fTheTemplateObject.SetLocation(fOldLocation);
		
		fTheCanvas.DoPartialUpdate(fTheTemplateObject,3);
		super.undoIt();
	}

	@Override
	public void redoIt() {
		Do();
		super.redoIt();
	}
}
