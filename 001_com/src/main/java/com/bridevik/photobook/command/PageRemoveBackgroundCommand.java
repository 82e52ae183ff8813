/*
 * Removes the picture background from the editor's current page and, when that page is part of a
 * spread, from every other panel of the spread. It saves each panel's background and overlay so
 * that undo can put them back. doIt acts only when the current page has a picture background.
 * removeBackground then fills panels and savedBackgrounds in the same order, and undoIt relies on
 * that order to pair them. When usedInternally is set, the command runs without being registered
 * with the window.
 */
package com.bridevik.photobook.command;

import com.bridevik.photobook.domain.Page;
import com.bridevik.photobook.editor.book.BookEditor;
import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.ui.impl.PictureImage;

import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.Vector;

/**
 * Removes background image of given page panel
 * 
 */
public class PageRemoveBackgroundCommand extends SimpleCommand {

	private static final long serialVersionUID = 1L;

	/** A flag indicating if the current panel is a spread **/
	private boolean isSpread;
	
	/** Current page editor panel */
	private BookEditor bookEditor;
	
	/** Current original page panel for which background will be removed */
	private EditorPage panel;
	
	/** All panels across the spread */
	private Vector<EditorPage> panels;
	
	/** The backgrounds of pages that were removed */
	private Vector<BackgroundOverlayPair> savedBackgrounds;

	/**
	 * When true, doIt skips window.registerCommand, so the removal is not recorded as a command of
	 * its own.
	 */
	private boolean usedInternally = false; 

	public PageRemoveBackgroundCommand(String text, MainWindow window) {
		super(text, window);
	}
	
	public PageRemoveBackgroundCommand(PageRemoveBackgroundCommand source) {
		super(source);
		isSpread = source.isSpread;
		bookEditor = source.bookEditor;
		window = source.window;
		panel = source.panel;
		panels = source.panels;
		savedBackgrounds = source.savedBackgrounds;
		usedInternally = source.usedInternally;
	}
	
	@Override
	public void actionPerformed(ActionEvent event) {
		
		doIt();
	}

	@Override
	public void doIt() {

		logStart();

		isSpread = false;
		bookEditor = window.getUIContext().getBookEditor();
		panel = window.getUIContext().getBookEditor().getCurrentPage();
	
		// A page without a picture background leaves the command unregistered and savedBackgrounds
		// unchanged, so undoIt does nothing.
		if( panel.getPictureBackground() != null ) {
			isSpread = panel.isSpread();
			removeBackground();
			if( !usedInternally ) {
				window.registerCommand(PageRemoveBackgroundCommand.this);
			}
		}
		
		logEnd();
	}

	private void removeBackground() {

		panels = new Vector<EditorPage>();
		panels.add(panel);
		savedBackgrounds = new Vector<BackgroundOverlayPair>(); 
		// Position 0 always holds the current panel; positions 1 and 2 hold the second and third
		// panels, matching the order of panels.
		savedBackgrounds.add(0, new BackgroundOverlayPair(panel.getPictureBackground(), panel.getOverlayImage()));

		logPageInfo(panel.getPage().getNumber());
		
		panel.removePictureBackground();
		
		if( isSpread ) {
			
			bookEditor.breakSpread(panel);
			
			EditorPage secondPanel = null;
			EditorPage thirdPanel = null;
			
			// Treat the case when the current page is a cover 
			switch( panel.getPage().getNumber() ) {
			
			case Page.FRONT_COVER_NUMBER: 
				bookEditor.getSpine().setSpread(false);
				secondPanel = bookEditor.getPage(1000);
				thirdPanel = bookEditor.getSpine();
				break;
			case Page.BACK_COVER_NUMBER: 
				bookEditor.getSpine().setSpread(false);
				secondPanel = bookEditor.getPage(0);
				thirdPanel = bookEditor.getSpine();
				break;
				
			case Page.SPINE_NUMBER: 
				panel.setSpread(false);
				secondPanel = bookEditor.getPage(0);
				thirdPanel = bookEditor.getPage(1000);
				break;
				
			default: secondPanel = bookEditor.getSpreadMember(panel);
				break;
			}
			panels.add(secondPanel);
			savedBackgrounds.add(1, new BackgroundOverlayPair(secondPanel.getPictureBackground(), secondPanel.getOverlayImage()));
			
			secondPanel.removePictureBackground();
			
			logPageInfo(secondPanel.getPage().getNumber());
			
			// thirdPanel is set only in the cover and spine cases.
			if( thirdPanel != null ) {
				panels.add(thirdPanel);
				savedBackgrounds.add(2, new BackgroundOverlayPair(thirdPanel.getPictureBackground(), thirdPanel.getOverlayImage()));
				thirdPanel.removePictureBackground();
				logPageInfo(thirdPanel.getPage().getNumber());
			}
		}
		
		// Refreshes the images panel's active list, because the removed backgrounds change which
		// pictures the book uses.
		window.getUIContext().getBookImagesPanel().addActiveList(window.getUIContext().getBookEditor().getBookPictures(true));
	}

	@Override
	public boolean canUndo() {
		return true;
	}

	@Override
	public void undoIt() {

		if( savedBackgrounds != null && !savedBackgrounds.isEmpty() ) {
			
			logUndo();
			Iterator<BackgroundOverlayPair> backgrounds = savedBackgrounds.iterator();
			// The iterator moves in step with panels, so each panel gets back the pair saved for
			// it.
			for(EditorPage p : panels) {
				logPageInfo(p.getPage().getNumber());
				// Every panel gets back the spread flag recorded in doIt.
				p.setSpread(isSpread);
				BackgroundOverlayPair pair = backgrounds.next();
				p.setPictureBackground(pair.background);
				if( pair.overlay != null )
					p.setPictureBackground(pair.overlay);
			}
			
			panel.fireUndoEvent();

			window.getUIContext().getBookImagesPanel().addActiveList(window.getUIContext().getBookEditor().getBookPictures(true));
		}
	}

	@Override
	public void redoIt() {
		
		logRedo();
		// Removal is run again on the panel captured in doIt, which rebuilds panels and
		// savedBackgrounds from the pages' current state.
		removeBackground();
		panel.fireUndoEvent();	
	}

	@Override
	public void commit() {
		super.commit();
		window = null;
		bookEditor = null;
		panel = null;
		panels = null;
		savedBackgrounds = null;
	}
	
	public boolean isUsedInternally() {
		return usedInternally;
	}
	
	public void setUsedInternally( boolean f ) {
		usedInternally = f;
	}
	
	@Override
	public SimpleCommand copy() {
		return new PageRemoveBackgroundCommand(this);
	}

	/**
	 * Stores one panel's background and overlay images as they were before removal; either one may
	 * be null.
	 */
	private class BackgroundOverlayPair {
		PictureImage background = null;
		PictureImage overlay = null;
		BackgroundOverlayPair(PictureImage background, PictureImage overlay){
			this.background = background;
			this.overlay = overlay;
		}
	}
}
