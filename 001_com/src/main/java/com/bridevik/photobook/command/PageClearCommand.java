/*
 * Clears the current editor page as an undoable command. actionPerformed captures the page and
 * refuses the front cover and first page of a punch-out cover book with a warning dialog;
 * otherwise it runs doIt. doIt hands background removal to a nested PageRemoveBackgroundCommand,
 * then removes every unlocked item that has no mirror and keeps those items in savedComponents.
 * undoIt puts the saved items back and undoes the background command, and redoIt repeats both
 * removals.
 */
package com.bridevik.photobook.command;

import com.dordefen.shared.swing.SwingTools;
import com.bridevik.Messages;
import com.bridevik.photobook.Environment;
import com.bridevik.photobook.domain.CoverType;
import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.ui.MainWindow;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.Vector;

public class PageClearCommand extends SimpleCommand {
	
	private static final long serialVersionUID = 1L;
	private EditorPage panel;
	/**
	 * Item list read from the page in doIt; redoIt removes from this same list again.
	 */
	private Vector components;
	/**
	 * Only the items actually removed; undo re-adds exactly these.
	 */
	private Vector savedComponents;
	/**
	 * Null when the page had no removable picture background, and undo and redo then skip it.
	 */
	private PageRemoveBackgroundCommand removeBackground;
	
	public PageClearCommand(String actionName, MainWindow window){
		super(actionName, window);
	}
	
	/**
	 * The copy shares the item lists and the nested background command with the source; the
	 * references are assigned, not rebuilt.
	 */
	public PageClearCommand(PageClearCommand command){
		super(command);
		this.window = command.window;
		this.panel = command.panel;
		this.components = command.components;
		this.savedComponents = command.savedComponents;
		this.removeBackground = command.removeBackground;
		
	}	
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// The page is captured here, before doIt, because doIt, undoIt and redoIt all act on
		// panel.
		panel = window.getUIContext().getPageContainer().getCurrentPage();
		logStart();
		logPageInfo(window.getUIContext().getPageContainer().getCurrentPageNumber());
		
		// Null means the page may be cleared; otherwise it holds the localized reason shown in the
		// warning.
		String reason = isClearable();
		if(reason != null){
			//page cant be cleared
			SwingTools.showMessageDialog(window, MessageFormat.format(Messages.getString("PAGE_CANT_CLEAR_REASON"), reason), 
						Messages.getString("PAGE_CANT_CLEAR"), 3, Environment.getWarningIcon());
			logInfo("Page clearing prohibited");
		}else{
			doIt();		
		}
		
	}

	@Override
	public void doIt() {		
		components = this.panel.getItems();
		// The early exit needs both a null item list and no background; an empty but non-null list
		// with no background still goes on and the command is registered.
		if((components == null) && (this.panel.getPictureBackground() == null)){
			logInfo("Page is empty, exiting");
			return;
		}else{
			//first remove background
			if((this.panel.getPictureBackground() !=null) && this.panel.isBackgroundRemovable()){
				// Kept in removeBackground so undoIt and redoIt can replay the same background
				// removal.
				removeBackground = new PageRemoveBackgroundCommand("", window);
				removeBackground.setUsedInternally(true);
				removeBackground.doIt();
			}
			//next remove components
			if(components != null && components.isEmpty() == false){
				removeComponents();
			}
		}
		
		// Registered whenever the early exit was not taken, even if nothing was removed.
		window.registerCommand(this);
		logEnd();
	}
	
	/**
	 * Builds a new savedComponents on each call, so redo replaces the list of the previous run.
	 * Locked or mirrored items stay on the page and are not saved, so undo leaves them alone.
	 */
	private void removeComponents(){
		//saving components (content) of the page
		savedComponents = new Vector();		
		Iterator i = components.iterator();
		while(i.hasNext()){
			// Each item is cast to EditorPage; any other item type throws ClassCastException here.
			com.bridevik.photobook.editor.book.EditorPage component = (com.bridevik.photobook.editor.book.EditorPage)i.next();
			//locked components and pictures under user's mirror can't be deleted
			if((component.isLocked() == false) && (component.hasMirror() == false)){
				savedComponents.add(component);
				panel.removeComponent(component);
			}
		}
		panel.repaint();
		// Refreshes the book images panel from the editor's current picture list after the
		// removal.
		window.getUIContext().getBookImagesPanel().addActiveList(window.getUIContext().getBookEditor().getBookPictures(true));
		
	}	
		
	@Override
	public boolean canUndo() {		
		return true;
	}	

	@Override
	public void undoIt(){
		logUndo();
		logPageInfo(window.getUIContext().getPageContainer().getCurrentPageNumber());
		// Skipped when removeComponents never ran or removed nothing.
		if(savedComponents != null && savedComponents.isEmpty() == false)
		{
			Iterator i = savedComponents.iterator();
			while(i.hasNext())
			{
				panel.addComponent((com.bridevik.photobook.editor.book.EditorPage)i.next());
			}
		}		
		if(removeBackground != null){
			// The background is restored after the items have been re-added.
			removeBackground.undoIt();
		}	
		panel.repaint();		
		panel.fireUndoEvent();
		window.getUIContext().getBookImagesPanel().addActiveList(window.getUIContext().getBookEditor().getBookPictures(true));
	}

	@Override
	public void redoIt() {
		logRedo();
		logPageInfo(window.getUIContext().getPageContainer().getCurrentPageNumber());
		// Removes from the list captured in doIt, again skipping locked and mirrored items.
		if(components != null && components.isEmpty() == false){
			removeComponents();
		}
		if(removeBackground != null){
			removeBackground.redoIt();
		}
		panel.fireUndoEvent();
		
	}
	
	//helpers
	
	private String isClearable(){
		String result = null;
		//cover type 2: keyhole cover
		if(window.getUIContext().getPageContainer().getCurrentPageNumber() == 0
				&& window.getUIContext().getBookEditor().getBook().getType().getCoverType().getType() == CoverType.COVER_TYPE_PUNCHOUT)
		{
			result = Messages.getString("COVER_KEYHOLE");
		}else{
			if(window.getUIContext().getPageContainer().getCurrentPageNumber() == 1
					&& window.getUIContext().getBookEditor().getBook().getType().getCoverType().getType() == CoverType.COVER_TYPE_PUNCHOUT){				
				result = Messages.getString("PAGE_FIRST_KEYHOLE");
			}			
		}
		return result;		
	}
	
	/**
	 * commit is meant as the last call: undoIt and redoIt rely on panel, which is null afterwards.
	 */
	public void commit() {
		super.commit();
		window = null;
		panel = null;
		components = null;
		savedComponents = null;		
		removeBackground = null;
	}

	public SimpleCommand copy() {		
		return new PageClearCommand(this);
	}

}
