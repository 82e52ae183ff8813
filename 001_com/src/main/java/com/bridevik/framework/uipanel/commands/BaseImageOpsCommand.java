/*
 * Base for undoable commands that change the colour operations of a set of images. fImage[i] pairs
 * with fParent[i], and init snapshots each image's current vector as the original and a clone as
 * the working copy. doIt and redoIt apply the working copies and undoIt applies the originals.
 * init must run, directly or through reset, before doIt, because the loops size themselves from
 * fNewlColorOps, which stays null until then.
 */
package com.bridevik.framework.uipanel.commands;

import com.bridevik.Messages;
import com.bridevik.framework.commands.BaseCommand;
import com.bridevik.framework.commands.CommandHandler;
import com.bridevik.framework.uipanel.BaseDrawingPanel;
import com.bridevik.framework.uipanel.SupportsColorOps;
import com.bridevik.framework.uipanel.SupportsImageEffects;
import com.bridevik.framework.uipanel.feedback.ImagEffect;
import com.bridevik.utils.imaging.ImageOps.ImageColorOpsVector;

import java.awt.Component;

public abstract class BaseImageOpsCommand extends BaseCommand {
	/**
	 * Components repainted after each action; entries may be null, and the array may be shorter
	 * than fImage.
	 */
	Component[] fParent;
	SupportsColorOps[] fImage;
	ImageColorOpsVector[] fOriginalColorOps=null;
	ImageColorOpsVector[] fNewlColorOps=null;
	
	public BaseImageOpsCommand(CommandHandler commandHandler, String commandName) {
		super(commandHandler);
		fCommandName = commandName;
	}
	
	public BaseImageOpsCommand(CommandHandler commandHandler, Component[] parent, SupportsColorOps[] image, String commandName) {
		this(commandHandler, commandName);
		fOriginalColorOps = null;
		fNewlColorOps = null;
		fParent = parent;
		fImage = image;
	}
	
	public void reset(SupportsColorOps[] image, Component[] parent){
		fParent = parent;
		fImage = image;
		init(false);
	}

	protected void init(boolean enhance){
		// Both arrays match fImage in length, and doIt, undoIt and redoIt loop over fNewlColorOps
		// on that basis.
		fOriginalColorOps = new ImageColorOpsVector[fImage.length];
		fNewlColorOps = new ImageColorOpsVector[fImage.length];
		for(int i=0; i<fImage.length; i++){
			fOriginalColorOps[i] = fImage[i].getColorOps();
			// An image with no ops keeps null in both arrays. Otherwise the clone lets the working
			// copy change without touching the saved original.
			fNewlColorOps[i] = fOriginalColorOps[i] == null ? null : (ImageColorOpsVector)fOriginalColorOps[i].clone();
		}
		// This reads fParent[0], so fParent needs at least one entry. The undo notifier is set
		// only when enhance is true, so reset, which passes false, never sets it.
		if(fParent[0] instanceof BaseDrawingPanel && enhance){
			setUndoNotifier(((BaseDrawingPanel)fParent[0]).getDrawingPanel());
		}
	}

	public void commit(){
		super.commit();
		fParent = null;
		fImage = null;
		fOriginalColorOps = null;
		fNewlColorOps = null;
	}
	
	protected void repaint(){
		// The loop stops at once on a null array and skips null entries, so it still returns
		// normally after commit.
		for(int i=0; fParent != null && i<fParent.length; i++){
			if(fParent[i] != null)
				fParent[i].repaint();
		}
	}
	
	public void doIt(){
		for(int i=0; i<fNewlColorOps.length; i++){
			if(fImage[i] instanceof SupportsImageEffects)
				ImagEffect.registerImageEffect((SupportsImageEffects)fImage[i]);
			fImage[i].setColorOps(fNewlColorOps[i]);
			// The length check keeps a shorter fParent from throwing; only parents that are
			// UndoNotifiers hear the change.
			if(fParent != null && fParent.length > i && fParent[i] != null && fParent[i] instanceof UndoNotifier){
				((UndoNotifier)fParent[i]).fireStateChanged();
			}
		}
		super.doIt();
		repaint();
	}
	public void undoIt(){
		for(int i=0; i<fNewlColorOps.length; i++){
			if(fImage[i] instanceof SupportsImageEffects)
				ImagEffect.registerImageEffect((SupportsImageEffects)fImage[i]);
			// When fCommandName is the same String object as this message, the original ops are
			// not put back; only the effect registration and the base undo run.
			if(fCommandName != Messages.getString("RedEyeReductionCommand.Remove")){
				fImage[i].setColorOps(fOriginalColorOps[i]);
			}
		}
		super.undoIt();
		repaint();
	}
	public void redoIt(){
		for(int i=0; i<fNewlColorOps.length; i++){
			if(fImage[i] instanceof SupportsImageEffects)
				ImagEffect.registerImageEffect((SupportsImageEffects)fImage[i]);
			fImage[i].setColorOps(fNewlColorOps[i]);
		}
		super.redoIt();
		repaint();
	}

}
