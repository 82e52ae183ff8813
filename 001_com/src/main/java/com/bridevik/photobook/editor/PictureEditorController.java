/*
 * Builds the picture editor's Swing actions through a command factory, hands them to a control
 * panel, and recomputes which actions are enabled whenever the selection or editor state changes.
 * Construction runs in a fixed order: the factory is initialized, then the named actions are
 * assembled into one shared map, then the UI is built from that map. updateState reads flags from
 * the editor and sets each action's enabled state, flips the toggle actions between their add and
 * remove forms, then updates the window's command context and refreshes the panel. If nothing is
 * active or activity is disabled, every action in the map is switched off and a fixed set of
 * context commands is disabled.
 */
package com.bridevik.photobook.editor;

import com.bridevik.photobook.editor.book.ProofBookEditorPage;

import java.util.HashMap;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Registered as a ChangeListener so that change events whose source is an Action re-run the enable
 * logic in updateState.
 */
public class PictureEditorController implements PictureEditorConstants,ChangeListener{
	private PictureEditor editor;
	private PictureEditorControllerUI ui;
	/**
	 * Raw map from command name string to AbstractAction. updateState fetches entries by the same
	 * literal names, so a key renamed in only one place makes the lookup return null and the
	 * following setEnabled call throws.
	 */
	private HashMap commands;
	private PictureEditorCommandFactory factory;
	
	/**
	 * Package-private and does all setup at once, so the editor must already expose its window and
	 * command context, which initCommands reads.
	 */
	PictureEditorController(PictureEditor editor){
		this.editor = editor;
		init();
	}
	
	private void init(){
		factory = new PictureEditorCommandFactory();
		// The factory is given the editor and this controller before any action is assembled from
		// it.
		factory.init(editor,this);
		
		initCommands();
		ui = new PictureEditorControllerUI(editor) ;
		// Runs only after initCommands has filled the map, so the UI sees every action.
		ui.assembleUI(commands);
	}
	
	/**
	 * Wrappers carry their parameters as action values: rotationDegree 90, -90 and 0; filterOp 1,
	 * 2 and 3; and fadeValue from 0 to 75, with -1 for filterFadeOther. Toggle entries come from
	 * assembleToggleWrapper because updateState casts them to ToggleActionWrapper.
	 */
	private void initCommands(){
		this.commands = new HashMap();
		
		AbstractAction command = null;
		command = factory.assembleWrapper("rotateCW");
		command.putValue("rotationDegree",90);
		commands.put("rotateCW",command);
	
		command = factory.assembleWrapper("rotateCCW");
		command.putValue("rotationDegree",-90);
		commands.put("rotateCCW",command);
	
		command = factory.assembleWrapper("rotateCancel");
		command.putValue("rotationDegree",0);
		commands.put("rotateCancel",command);
	
		// Stored under whatever ACTION_COMMAND_KEY the assembled action reports. updateState
		// fetches it as "fitFrame", so the two must match, and the same holds for "imageRemove"
		// below.
		command = factory.assembleCommand(editor.window.getCommandContext().getPictureFitFrameCommand(),"fitFrame");
		commands.put(command.getValue(Action.ACTION_COMMAND_KEY),command);
	
		command = factory.assembleWrapper("zoomIn");
		commands.put("zoomIn",command);
	
		command = factory.assembleWrapper("zoomOut");
		commands.put("zoomOut",command);
	
		command = factory.assembleWrapper("filterColor");
		command.putValue("filterOp",1);
		commands.put("filterColor", command);
	
		command = factory.assembleWrapper("filterBW");
		command.putValue("filterOp",2);
		commands.put("filterBW",command);
	
		command = factory.assembleWrapper("filterSepia");
		command.putValue("filterOp",3);
		commands.put("filterSepia", command);
	
		// Unlike the numbered fade entries, this one gets no fadeValue.
		command = factory.assembleWrapper("filterFade");
		commands.put("filterFade",command);
	
		command = factory.assembleWrapper("filterFade0");
		command.putValue("fadeValue",0);
		commands.put("filterFade0", command);
	
		command = factory.assembleWrapper("filterFade33");
		command.putValue("fadeValue",33);
		commands.put("filterFade33", command);
	
		command = factory.assembleWrapper("filterFade50");
		command.putValue("fadeValue",50);
		commands.put("filterFade50", command);
	
		command = factory.assembleWrapper("filterFade66");
		command.putValue("fadeValue",66);
		commands.put("filterFade66", command);
	
		command = factory.assembleWrapper("filterFade75");
		command.putValue("fadeValue",75);
		commands.put("filterFade75", command);
	
		command = factory.assembleWrapper("filterFadeOther");
		command.putValue("fadeValue",-1);
		commands.put("filterFadeOther", command);
	
		// Toggle wrapper: updateState later calls toggleTo on it to switch between the add and
		// remove forms.
		command = factory.assembleToggleWrapper("redEyeReduction");
		commands.put("redEyeReduction", command);
	
		command = factory.assembleToggleWrapper("imageEnhancement");
		commands.put("imageEnhancement", command);
	
		command = factory.assembleCommand(editor.window.getCommandContext().getImageRemoveCommand(),"imageRemove");
		commands.put(command.getValue(Action.ACTION_COMMAND_KEY),command);
	
		command = factory.assembleToggleWrapper("dropShadow");
		commands.put("dropShadow", command);
	
	}	
	
	/**
	 * Synchronized so that overlapping calls from change events do not interleave their enable and
	 * toggle steps. When there are no active items or activity is disabled, this controller's own
	 * actions and the selection-dependent command context entries are switched off.
	 */
	public synchronized void updateState(){
		
		// Both the editor's active selection and the command context's activity flag are needed;
		// otherwise the else branch turns everything off.
		if (editor.hasActiveItems() && editor.window.getCommandContext().isActivityEnabled()){
			// hasText is the negation of hasBackground, so it marks any non-background selection.
			// For example, with a background selected, hasText is false and all three rotate
			// actions are disabled.
			boolean hasText			= !editor.hasBackground();
			boolean hasBackground 	= editor.hasBackground();
			boolean isBackgroundEdit = editor.isBackgroundEditable();
			boolean isBackgroundClipArt = editor.isBackgroundClipArt();
	        boolean hasImage = editor.hasImage();
	        boolean isImageEditable = editor.isImageEditable();
	        boolean isRotatable = editor.canRotate();
	        boolean isHomogeneous = editor.hasHomogeneousItems();
	        // On a proof book page, rotation is enabled even when canRotate() is false, as long as
	        // hasText holds.
	        boolean isProofBook = (this.editor.window.getUIContext().getBookEditor().getCurrentPage() instanceof ProofBookEditorPage);
			
			// rotate controls
			((Action)commands.get("rotateCW")).setEnabled(hasText && (isRotatable || isProofBook));
			((Action)commands.get("rotateCCW")).setEnabled(hasText && (isRotatable || isProofBook));
			((Action)commands.get("rotateCancel")).setEnabled(hasText && (isRotatable || isProofBook));
			((Action)commands.get("fitFrame")).setEnabled(hasText && hasImage && isHomogeneous && isImageEditable && isRotatable);
	
			// zoom controls
			((Action)commands.get("zoomIn")).setEnabled((hasImage && hasText && isHomogeneous && isImageEditable) || (hasBackground && isBackgroundEdit));
			((Action)commands.get("zoomOut")).setEnabled((hasImage && hasText && isHomogeneous && isImageEditable) || (hasBackground && isBackgroundEdit));
	
			// color adjustment controls
			((Action)commands.get("filterColor")).setEnabled((hasImage && hasText && isHomogeneous && isImageEditable) || (hasBackground && isBackgroundEdit && !isBackgroundClipArt));
			((Action)commands.get("filterBW")).setEnabled((hasImage && hasText && isHomogeneous && isImageEditable) || (hasBackground && isBackgroundEdit && !isBackgroundClipArt));
			((Action)commands.get("filterSepia")).setEnabled((hasImage && hasText && isHomogeneous && isImageEditable) || (hasBackground && isBackgroundEdit && !isBackgroundClipArt));
			((Action)commands.get("filterFade")).setEnabled((hasImage && hasText && isHomogeneous && isImageEditable) || (hasBackground && isBackgroundEdit && !isBackgroundClipArt));
			((Action)commands.get("filterFade0")).setEnabled((hasImage && hasText && isHomogeneous && isImageEditable) || (hasBackground && isBackgroundEdit && !isBackgroundClipArt));
			((Action)commands.get("filterFade33")).setEnabled((hasImage && hasText && isHomogeneous && isImageEditable) || (hasBackground && isBackgroundEdit && !isBackgroundClipArt));
			((Action)commands.get("filterFade50")).setEnabled((hasImage && hasText && isHomogeneous && isImageEditable) || (hasBackground && isBackgroundEdit && !isBackgroundClipArt));
			((Action)commands.get("filterFade66")).setEnabled((hasImage && hasText && isHomogeneous && isImageEditable) || (hasBackground && isBackgroundEdit && !isBackgroundClipArt));
			((Action)commands.get("filterFade75")).setEnabled((hasImage && hasText && isHomogeneous && isImageEditable) || (hasBackground && isBackgroundEdit && !isBackgroundClipArt));
			((Action)commands.get("filterFadeOther")).setEnabled((hasImage && hasText && isHomogeneous && isImageEditable) || (hasBackground && isBackgroundEdit && !isBackgroundClipArt));
			((Action)commands.get("imageEnhancement")).setEnabled((hasImage && hasText && isHomogeneous && isImageEditable) || (hasBackground && isBackgroundEdit && !isBackgroundClipArt));
			
			// The label is switched only while the action is enabled; a disabled toggle keeps
			// whichever form it last had.
			if (((Action)commands.get("imageEnhancement")).isEnabled()){
				if (editor.hasImageEnhancement())
					((PictureEditorCommandFactory.ToggleActionWrapper)commands.get("imageEnhancement")).toggleTo("imageEnhancementRemove");
				else 
					((PictureEditorCommandFactory.ToggleActionWrapper)commands.get("imageEnhancement")).toggleTo("imageEnhancement");
			}
			((Action)commands.get("redEyeReduction")).setEnabled((hasImage && hasText && isHomogeneous && isImageEditable) || (hasBackground && isBackgroundEdit && !isBackgroundClipArt));
			if (((Action)commands.get("redEyeReduction")).isEnabled()){
				if (editor.hasRedEyeReduction())
					((PictureEditorCommandFactory.ToggleActionWrapper)commands.get("redEyeReduction")).toggleTo("redEyeReductionRemove");
				else
					((PictureEditorCommandFactory.ToggleActionWrapper)commands.get("redEyeReduction")).toggleTo("redEyeReduction");	
			}
			// picture specific controls
			((Action)commands.get("imageRemove")).setEnabled((hasImage && hasText && isHomogeneous && isImageEditable ) || (hasBackground && isBackgroundEdit));
			((Action)commands.get("dropShadow")).setEnabled(hasText && editor.hasPictures() && isHomogeneous && editor.isBorderAllowed());
			if (((Action)commands.get("dropShadow")).isEnabled()){
				if (editor.hasDropShadow()) 
					((PictureEditorCommandFactory.ToggleActionWrapper)commands.get("dropShadow")).toggleTo("dropShadowRemove");
				else 
					((PictureEditorCommandFactory.ToggleActionWrapper)commands.get("dropShadow")).toggleTo("dropShadow");
			}
			// Runs after this controller's actions are settled and before the UI refreshes from
			// them.
			updateCommandContext();
			// The panel refreshes only in this branch, after all action states above are final.
			ui.updateState();
		}else {
			// updateCommandContext checks the same condition again and takes its disabling branch
			// here.
			disableControls();
			updateCommandContext();
		}
		
	}
	
	/**
	 * Re-evaluates the active and activity condition itself rather than trusting the caller, so
	 * its branch always matches the editor's current state.
	 */
	private void updateCommandContext(){
		
		if (editor.hasActiveItems() && editor.window.getCommandContext().isActivityEnabled()){
			boolean hasItems 		= editor.hasPageItems();
			boolean isLayoutLocked 	= editor.isLayoutLocked();
			boolean isProofBook 	= (this.editor.window.getUIContext().getBookEditor().getCurrentPage() instanceof ProofBookEditorPage);
			
			editor.window.getCommandContext().getItemCopyCommand().setEnabled(hasItems);
			editor.window.getCommandContext().getItemCutCommand().setEnabled(hasItems&& !isLayoutLocked);
			// Paste depends on a non-empty clipboard and an unlocked layout, not on hasItems.
			editor.window.getCommandContext().getItemPasteCommand().setEnabled((!isLayoutLocked) && editor.isClipboardNotEmpty());
			
			editor.window.getCommandContext().getDuplicateObjectCommand().setEnabled(hasItems && !isLayoutLocked);
			editor.window.getCommandContext().getPictureMoveBFCommand().setEnabled(hasItems && !isLayoutLocked);
			editor.window.getCommandContext().getPictureMoveBTFCommand().setEnabled(hasItems && !isLayoutLocked);
			editor.window.getCommandContext().getPictureMoveSBCommand().setEnabled(hasItems && !isLayoutLocked);
			editor.window.getCommandContext().getPictureMoveSTBCommand().setEnabled(hasItems && !isLayoutLocked);
			
			// Aligning to the page is unavailable on proof book pages in addition to the usual
			// item and lock checks.
			editor.window.getCommandContext().getItemAlignToPageCenterCommand().setEnabled(hasItems && !isProofBook && !isLayoutLocked);
			editor.window.getCommandContext().getItemAlignToPageHCenterCommand().setEnabled(hasItems && !isProofBook && !isLayoutLocked);
			editor.window.getCommandContext().getItemAlignToPageVCenterCommand().setEnabled(hasItems && !isProofBook && !isLayoutLocked);
			
			boolean hasRemovableItems = editor.hasRemovableItems();
			editor.window.getCommandContext().getItemRemoveCommand().setEnabled(hasItems && hasRemovableItems);
			
			//multi-selection options
			boolean isMultiSel 	= editor.getActiveItems().size()>1;
			// Multi-selection means more than one active item. With two items the alignment
			// commands are enabled (if unlocked), while ShowPositionAndSize, which needs a single
			// item, is disabled.
			editor.window.getCommandContext().getItemAlignLCommand().setEnabled(isMultiSel && !isLayoutLocked);
			editor.window.getCommandContext().getItemAlignRCommand().setEnabled(isMultiSel && !isLayoutLocked);
			editor.window.getCommandContext().getItemAlignHCCommand().setEnabled(isMultiSel && !isLayoutLocked);
			editor.window.getCommandContext().getItemAlignTCommand().setEnabled(isMultiSel && !isLayoutLocked);
			editor.window.getCommandContext().getItemAlignBCommand().setEnabled(isMultiSel && !isLayoutLocked);
			editor.window.getCommandContext().getItemAlignVCCommand().setEnabled(isMultiSel && !isLayoutLocked);
			editor.window.getCommandContext().getShowPositionAndSize().setEnabled(hasItems && !isMultiSel && !isLayoutLocked);
					
			boolean hasBorder = editor.hasBorder();
			// The three border commands share one hasBorder check; shape removal depends only on
			// hasShape.
			editor.window.getCommandContext().getApplyToAllBorderCommand().setEnabled(hasBorder);
			editor.window.getCommandContext().getPictureRemoveBorderCommand().setEnabled(hasBorder);
			editor.window.getCommandContext().getPictureRemoveOuterBorderCommand().setEnabled(hasBorder);
			editor.window.getCommandContext().getPictureRemoveShapeCommand().setEnabled(editor.hasShape());
		
			boolean hasText = editor.hasText();
			// Editing text needs exactly one selected item with text, while applying caption
			// format to all accepts several.
			editor.window.getCommandContext().getInvokeEditText().setEnabled(hasItems && !isMultiSel && hasText);
			editor.window.getCommandContext().getApplyToAllCaptionFormatCommand().setEnabled(hasItems && hasText);
		
			boolean isHomogeneous = editor.hasHomogeneousItems();
			editor.window.getCommandContext().getFormatSelected().setEnabled(hasItems && isHomogeneous);
		}else{
			// Disables a fixed list; commands not named here, such as the apply-to-all border and
			// caption commands and ShowPositionAndSize, keep whatever state they had.
			editor.window.getCommandContext().getItemCopyCommand().setEnabled(false);
			editor.window.getCommandContext().getItemCutCommand().setEnabled(false);
			editor.window.getCommandContext().getItemPasteCommand().setEnabled(false);
			
			editor.window.getCommandContext().getDuplicateObjectCommand().setEnabled(false);
			
			editor.window.getCommandContext().getItemRemoveCommand().setEnabled(false);
			editor.window.getCommandContext().getPictureMoveBFCommand().setEnabled(false);
			editor.window.getCommandContext().getPictureMoveBTFCommand().setEnabled(false);
			editor.window.getCommandContext().getPictureMoveSBCommand().setEnabled(false);
			editor.window.getCommandContext().getPictureMoveSTBCommand().setEnabled(false);
			editor.window.getCommandContext().getItemAlignLCommand().setEnabled(false);
			editor.window.getCommandContext().getItemAlignRCommand().setEnabled(false);
			editor.window.getCommandContext().getItemAlignHCCommand().setEnabled(false);
			editor.window.getCommandContext().getItemAlignTCommand().setEnabled(false);
			editor.window.getCommandContext().getItemAlignBCommand().setEnabled(false);
			editor.window.getCommandContext().getItemAlignVCCommand().setEnabled(false);
			editor.window.getCommandContext().getItemAlignVCCommand().setEnabled(false);
			editor.window.getCommandContext().getItemAlignToPageCenterCommand().setEnabled(false);
			editor.window.getCommandContext().getItemAlignToPageHCenterCommand().setEnabled(false);
			editor.window.getCommandContext().getItemAlignToPageVCenterCommand().setEnabled(false);
			editor.window.getCommandContext().getImageRemoveCommand().setEnabled(false);
			editor.window.getCommandContext().getPictureRemoveBorderCommand().setEnabled(false);
			editor.window.getCommandContext().getPictureRemoveOuterBorderCommand().setEnabled(false);
			editor.window.getCommandContext().getPictureRemoveShapeCommand().setEnabled(false);
			
			editor.window.getCommandContext().getInvokeEditText().setEnabled(false);
			editor.window.getCommandContext().getFormatSelected().setEnabled(false);
		}
	}
	
	/**
	 * Events from non-Action sources are ignored.
	 */
	public void stateChanged(ChangeEvent event){
		if (event.getSource() instanceof Action){
			updateState();	
		}
		
	}
	
	
	
	/**
	 * Walks every entry in the map, toggles included, without looking at editor state.
	 */
	void disableControls(){
		for(Iterator iter = commands.keySet().iterator();iter.hasNext();){
			AbstractAction action = (AbstractAction)commands.get(iter.next());
			action.setEnabled(false);
		}
	}
	
	/**
	 * Enables every action unconditionally; the next updateState call replaces this with the
	 * computed states.
	 */
	void enableControls(){
		for(Iterator iter = commands.keySet().iterator();iter.hasNext();){
			AbstractAction action = (AbstractAction)commands.get(iter.next());
			action.setEnabled(true);
		}
	}
	
	/**
	 * Returns the controller's own map, so changes made by callers affect what updateState and the
	 * UI see.
	 */
	public HashMap getCommands(){
		return commands;
	}
	
	public PictureEditorControllerUI getUI(){
		return ui;
	}
	
	void setUI(PictureEditorControllerUI ui){
		this.ui = ui;
	}
		
	/**
	 * Later updateState calls query the new editor for their flags.
	 */
	void setEditor(PictureEditor editor){
		this.editor = editor;
	}
	
	public void showControls(){
		ui.showUI();
	}

	public void hideControls(){
		ui.hideUI();
	}
	
	/**
	 * Returns false when no UI has been set instead of dereferencing a null ui.
	 */
	public boolean isUIShowing(){
		boolean result = false;
		if (ui != null){
			result = ui.isVisible();
		}
		return result;
	}
}
