/*
 * Swaps the pictures and color operations of two images when one is dragged onto the other, as an
 * undoable mouse command. While dragging, mouseFeedback shows a glass pane with the source picture
 * and records whatever the glass pane reports under the pointer. doIt hides that feedback, takes
 * the last reported target if it is a BaseImage, and swaps the two images. undoIt swaps back and
 * redoIt swaps again, and each of these ends with a repaint of the owner's drawing panel.
 */
package com.bridevik.framework.uipanel.commands;

import com.bridevik.Messages;
import com.bridevik.framework.commands.CommandHandler;
import com.bridevik.framework.uipanel.BaseDrawingPanel;
import com.bridevik.framework.uipanel.BaseImage;
import com.bridevik.framework.uipanel.MouseEventOwner;
import com.bridevik.framework.uipanel.feedback.ImagEffect;
import com.bridevik.swing.glassPanes.MouseFeedbackProvider;
import com.bridevik.swing.glassPanes.PuctureGlasspaneHandler;
import com.bridevik.utils.imaging.ImageOps.ImageColorOpsVector;

import java.awt.Point;
import java.io.File;

public class SwitchDragCommand extends MouseCommand implements MouseFeedbackProvider {

	BaseDrawingPanel selected;
	BaseDrawingPanel dropped;
	PuctureGlasspaneHandler pictureGlasspaneHandler;
	boolean feedbackStarted = false;
	Object target = null;
	BaseImage srcImage = null;
	BaseImage dstImage = null;

	public SwitchDragCommand(CommandHandler commandHandler,
			MouseEventOwner mouseEventOwner, PuctureGlasspaneHandler uiSpace) {
		super(commandHandler, mouseEventOwner);
		pictureGlasspaneHandler = uiSpace;
		// The source is the component of the mouse event owner, so the owner must hold a
		// BaseImage.
		srcImage = (BaseImage) fMouseEventOwner.getOwner().getItsComponent();
		fCommandName = Messages.getString("DragCommand.Move"); //$NON-NLS-1$
	}

	public void commit() {
		super.commit();
		selected = null;
		dropped = null;
		pictureGlasspaneHandler = null;
		target = null;
		srcImage = null;
		dstImage = null;
	}

	private void endFeedback() {
		// Acts only after mouseFeedback has started the glass pane, so calling it twice, or
		// without any drag, does nothing.
		if (pictureGlasspaneHandler != null && feedbackStarted) {
			pictureGlasspaneHandler.hidePictureGlassPane();
			pictureGlasspaneHandler.internalDragOverEnd();
			pictureGlasspaneHandler.registerMouseCommandHandler(null);

			feedbackStarted = false;
		}
	}

	public void mouseFeedback(Point pt) {
		if (pictureGlasspaneHandler != null) {
			Point feedbackPt = pt;
			// The first feedback call registers this command and shows the pane; later calls only
			// update the target.
			if (!feedbackStarted) {
				feedbackStarted = true;
				pictureGlasspaneHandler.registerMouseCommandHandler(this);
				pictureGlasspaneHandler.showPictureGlassPane(srcImage.getImagePath());

			}
			target = pictureGlasspaneHandler.internalDragOverStart(feedbackPt, srcImage);
		}
	}

	@Override
	public boolean shouldPerformCommend() {
		return true;
	}

	/**
	 * Reads both paths and color ops before changing either, because each image is rewritten with
	 * the other's values. The ImagEffect is registered before each formatPicture so that it
	 * captures the picture shown before the switch. The local Files shadow the BaseImage fields of
	 * the same names.
	 */
	private void switchPictures(BaseImage src, BaseImage dst) {
		File srcImage = src.getImagePath();
		ImageColorOpsVector srcColorOps = src.getColorOps();

		File dstImage = dst.getImagePath();
		ImageColorOpsVector dstColorOps = dst.getColorOps();

		ImagEffect.registerImageEffect(src);

		src.formatPicture(dstImage);
		src.setColorOps(dstColorOps);

		ImagEffect.registerImageEffect(dst);

		dst.formatPicture(srcImage);
		dst.setColorOps(srcColorOps);
	}

	public void doIt() {
		endFeedback();
		if (target instanceof BaseImage) {
			dstImage = (BaseImage) target;
		}
		if (srcImage != null && dstImage != null) {
			switchPictures(srcImage, dstImage);
		}
		super.doIt();
		fMouseEventOwner.getOwner().getDrawingPanel().repaint();
	}

	/**
	 * A switch is its own inverse, so swapping again restores both images. After commit both
	 * fields are null, and this does nothing.
	 */
	public void undoIt() {
		if (srcImage != null && dstImage != null) {
			switchPictures(dstImage, srcImage);
		}
		super.undoIt();
		fMouseEventOwner.getOwner().getDrawingPanel().repaint();
	}

	public void redoIt() {
		if (srcImage != null && dstImage != null) {
			switchPictures(srcImage, dstImage);
		}
		super.redoIt();
		fMouseEventOwner.getOwner().getDrawingPanel().repaint();
	}
}
