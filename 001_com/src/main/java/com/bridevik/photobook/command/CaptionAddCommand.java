/*
 * Adds a default caption to the editor page that is current when it runs, as an undoable command.
 * doIt stores that page, creates the caption, resets the tool cursor and registers itself with the
 * window. undoIt removes the created component, and redoIt creates a fresh caption on the same
 * stored page. commit drops every reference, so undo and redo must come before it.
 */
package com.bridevik.photobook.command;

import com.bridevik.photobook.domain.Caption;
import com.bridevik.photobook.domain.Page;
import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.helper.LayoutHelper;
import com.bridevik.photobook.ui.CursorToolBar;
import com.bridevik.photobook.ui.MainWindow;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;

public class CaptionAddCommand extends SimpleCommand {
	private static final long serialVersionUID = 1L;

	private EditorPage panel;
	private EditorPage component;
	/**
	 * When set, the caption is made at this rectangle; when null, the kind of page decides the
	 * default.
	 */
	private Rectangle location = null;

	public CaptionAddCommand(String command, Rectangle location,
			MainWindow window) {
		this(command, window);
		this.location = location;
	}

	public CaptionAddCommand(String command, MainWindow window) {
		super(command, window);
	}

	/**
	 * The copy shares the window, page, component and location of the source command.
	 */
	public CaptionAddCommand(CaptionAddCommand command) {
		super(command);
		this.window = command.window;
		this.panel = command.panel;
		this.component = command.component;
		this.location = command.location;
	}

	/*
	 * (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		doIt();
	}

	@Override
	public void doIt() {
		logStart();
		panel = window.getUIContext().getPageContainer().getCurrentPage();
		logPageInfo(window.getUIContext().getPageContainer().getCurrentPageNumber());
		createCaption();
		
		window.getUIContext().getCursors();
		CursorToolBar.resetCursor();

		window.registerCommand(this);
		logEnd();
	}

	private void createCaption() {
		Caption caption = null;
		if (location != null) {
			caption = LayoutHelper.makeDefaultCaption(window.getUIContext().getBookEditor().getBook().getType(), location);
		} else {
			// The spine gets a caption as wide as the spine for the counted pages, the page list
			// size less two, with mirroring off while it is added.
			if (panel == window.getUIContext().getPageContainer().getSpine()) {
				panel.disableMirroring();
				float captionWidth = window.getSizeCalculator().getSpineWidth(window.getUIContext().getPageContainer().getPages().size()-2);
				caption = LayoutHelper.makeDefaultSpineCaption(window.getUIContext().getBookEditor().getBook().getType(), captionWidth);
			} else {
				caption = LayoutHelper.makeDefaultCaption(window.getUIContext().getBookEditor().getBook().getType());
			}
		}
		panel.deselectItems();
		Page page = panel.getPage();
		boolean layoitLocked = page.isLayoutLocked();
		// The layout lock is lifted only for the add and then restored, so a locked page still
		// accepts the caption.
		page.setLayoutLocked(false);
		panel.addEmptyCaption(caption);
		page.setLayoutLocked(layoitLocked);
		// The new component is kept so undoIt removes exactly this caption.
		component = panel.getNewComponent();
		panel.enaleMirroring();
	}

	@Override
	public boolean canUndo() {
		return true;
	}

	@Override
	public void undoIt() {
		logUndo();
		logPageInfo(window.getUIContext().getPageContainer().getCurrentPageNumber());
		panel.removeComponent(component);
		panel.fireUndoEvent();
	}

	@Override
	public void redoIt() {
		logRedo();
		logPageInfo(window.getUIContext().getPageContainer().getCurrentPageNumber());
		// Redo builds a new caption on the stored panel rather than the current page and replaces
		// the component that undo removed.
		createCaption();
		panel.fireUndoEvent();
	}

	@Override
	public void commit() {
		super.commit();
		window = null;
		panel = null;
		component = null;
		location = null;
	}

	@Override
	public SimpleCommand copy() {
		return new CaptionAddCommand(this);
	}

	/**
	 * @return component
	 */
	public EditorPage getComponent() {
		return component;
	}
}
