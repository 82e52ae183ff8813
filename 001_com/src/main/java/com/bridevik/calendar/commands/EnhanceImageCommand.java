/*
 * Undoable command that turns an enhancement effect on or off for one or more template images,
 * using one shared parameter block. doIt and redoIt apply the stored status and undoIt applies its
 * opposite, all through EnhanceImage. Each pass captures every drawable's screen image before the
 * template changes, repaints the canvas, then looks the drawables up again and registers an image
 * effect with the captured image. feedback applies new parameters live and keeps them for later
 * passes. commit clears the canvas, template and image references, so the command cannot run again
 * after it.
 */
package com.bridevik.calendar.commands;

import com.bridevik.Messages;
import com.bridevik.calendar.main.BaseWindow;
import com.bridevik.calendar.main.DrawingPane;
import com.bridevik.calendar.template.TemplateImage;
import com.bridevik.framework.uipanel.SupportsImageEffects;
import com.bridevik.framework.uipanel.feedback.ImagEffect;
import com.bridevik.utils.imaging.ImageOps.perfectlyclear.PerfectlyClearParamBlock;

import java.awt.image.BufferedImage;

public class EnhanceImageCommand extends Command {
	DrawingPane fTheCanvas;
	TemplateImage[] fTheTemplateObject;
	boolean fStatus;
	/**
	 * Starts from the default block; feedback replaces it, and every later EnhanceImage pass uses
	 * the last block given.
	 */
	PerfectlyClearParamBlock params = PerfectlyClearParamBlock
			.getDefaultPerfectlyClearParamBlock();

	BufferedImage[] baseImage = null;
	SupportsImageEffects[] imageItem = null;

	/**
	 * Shared by both public constructors; fStatus is the direction doIt and redoIt apply.
	 */
	private EnhanceImageCommand(final BaseWindow theWindow,
			final DrawingPane theCanvas, final boolean status) {
		super(theWindow);
		fTheCanvas = theCanvas;
		fStatus = status;
		fCommandName = Messages.getString("EnhanceImageCommand.ENHANCE_IMAGE");
	}

	public EnhanceImageCommand(final BaseWindow theWindow,
			final DrawingPane theCanvas, final TemplateImage theTemplateObject,
			final boolean status) {
		this(theWindow, theCanvas, status);
		// The single-image form is wrapped in a one-element array so the same loops serve both
		// forms.
		fTheTemplateObject = new TemplateImage[1];
		fTheTemplateObject[0] = theTemplateObject;
		imageItem = new SupportsImageEffects[1];
		baseImage = new BufferedImage[1];
	}

	public EnhanceImageCommand(final BaseWindow theWindow,
			final DrawingPane theCanvas, final TemplateImage[] theTemplateObject,
			final boolean status) {
		this(theWindow, theCanvas, status);
		fTheTemplateObject = theTemplateObject;
		imageItem = new SupportsImageEffects[theTemplateObject.length];
		baseImage = new BufferedImage[theTemplateObject.length];
	}

	/**
	 * EnhanceImage indexes imageItem and baseImage by template index, so the array given here must
	 * be at least as long as fTheTemplateObject.
	 */
	public void setFeedbackInfo(final SupportsImageEffects[] imageItem) {
		this.imageItem = new SupportsImageEffects[imageItem.length];
		for (int i = 0; i < imageItem.length; i++) {
			this.imageItem[i] = imageItem[i];
		}
		baseImage = new BufferedImage[imageItem.length];
	}

	public void feedback(final PerfectlyClearParamBlock p) {
		this.params = p;
		// The effect is always switched on here, whatever fStatus holds, so the preview shows the
		// new parameters.
		for (int i = 0; i < fTheTemplateObject.length; i++) {
			fTheTemplateObject[i].enhancIamage(true, p);
		}
		fTheCanvas.DoVisualUpdate();
	}

	@Override
	public void commit() {
		fTheCanvas = null;
		fTheTemplateObject = null;
		imageItem = null;
		baseImage = null;
		super.commit();
	}

	private void EnhanceImage(final boolean state) {
		for (int i = 0; i < fTheTemplateObject.length; i++) {
			// The drawable is read before the template changes, so the captured screen image shows
			// the old look.
			imageItem[i] = (SupportsImageEffects) fTheCanvas.GetCurrentPage()
					.GetDrawabaleObject(fTheTemplateObject[i]);
			if (imageItem[i] != null) {
				baseImage[i] = imageItem[i].getScreenImage();
			}
			fTheTemplateObject[i].enhancIamage(state, params);
		}
		fTheCanvas.DoVisualUpdate();
		// After the repaint the drawables are fetched again and paired with the image captured
		// before the change.
		for (int i = 0; i < fTheTemplateObject.length; i++) {
			imageItem[i] = (SupportsImageEffects) fTheCanvas.GetCurrentPage()
					.GetDrawabaleObject(fTheTemplateObject[i]);
			if (imageItem[i] != null) {
				ImagEffect.registerImageEffect(imageItem[i], baseImage[i]);
			}
		}
	}

	@Override
	public void doIt() {
		EnhanceImage(fStatus);
		super.doIt();
	}

	@Override
	public void undoIt() {
		// Undo passes the opposite flag: if fStatus is true, enhancement is switched off.
		EnhanceImage(!fStatus);
		super.undoIt();
	}

	@Override
	public void redoIt() {
		EnhanceImage(fStatus);
		super.redoIt();
	}
}
