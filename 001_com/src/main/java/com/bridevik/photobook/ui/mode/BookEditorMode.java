/*
 * Book editing mode: switchTo turns on the book-level commands, and save snapshots the editor
 * view, active commands, navigation, zoom, picture-control visibility, dirty flag and current page
 * from the main window. restore pushes each of those values back in. tearDown detaches the picture
 * editor as a book-item listener and clears the editors panel, and restore re-adds that listener.
 * setup must store the window before any other hook runs, since every hook dereferences it.
 */
package com.bridevik.photobook.ui.mode;

import com.bridevik.photobook.editor.EditorView;
import com.bridevik.photobook.ui.MainWindow;

import java.util.Vector;

public class BookEditorMode extends AppMode {

	private EditorView view = null ;
	private Vector savedCommands = null ;

	private boolean picControllerVisible ;
	
	/* A bolean to track the book save state. */
	private boolean bookNeedsSave ;
	
	private int zoom ;
	/**
	 * A value of -1 means no page has been captured yet, and restore then skips reselecting a
	 * page.
	 */
	private int pageNum = -1 ;
	
	ModeController controller = null ;
	MainWindow window = null ;

	public BookEditorMode() {
		super();
		id = BookEditorMode.BOOK_EDITOR ;
	}

	void setup(ModeController controller, MainWindow window) {
		this.controller = controller ;
		this.window = window ;
	}
	
	void switchTo() {
		window.getUIContext().getBookEditor().addBookItemListener(window.getUIContext().getPictureEditor());
		window.getCommandContext().getBookNewCommand().setEnabled(true);

		window.getCommandContext().getEasyWizardCommand().setEnabled(true);

		window.getCommandContext().getProofBookWizardCommand().setEnabled(true);

		window.getCommandContext().getBookOpenCommand().setEnabled(true);

		window.getCommandContext().getBookDeleteCommand().setEnabled(true);
		
		window.getCommandContext().getExitCommand().setEnabled(true);
	}

	void save() {
		// ModeController calls save right before tearDown, so the view is captured here before
		// tearDown clears the editors panel.
		view = window.getUIContext().getEditorsPanel().getEditorView() ;
		savedCommands = window.getCommandContext().getActiveCommands();
		window.getUIContext().getCommonUIContext().getNavigationController().saveState();
		picControllerVisible = window.getUIContext().getPictureEditor().getController().isUIShowing() ;
		bookNeedsSave = window.needsSave() ;
		zoom = window.getUIContext().getCommonUIContext().getPageZoomController().getZoom();
		pageNum = window.getUIContext().getBookEditor().getCurrentPageNumber();
	}

	void restore() {
		// tearDown removed this listener, and restorePreviousMode calls restore rather than
		// switchTo, so restore has to add the listener back itself.
		window.getUIContext().getBookEditor().addBookItemListener(window.getUIContext().getPictureEditor());
		if(view != null) {
			window.getUIContext().getEditorsPanel().setEditorView(view);
		}
		window.getUIContext().getCommonUIContext().getPageZoomController().setZoom(zoom);
		if(savedCommands != null) {
			window.getCommandContext().enableCommands(savedCommands);
		}
		window.getUIContext().getCommonUIContext().getNavigationController().restoreState();
		if(picControllerVisible) {
			window.getUIContext().getPictureEditor().showControls() ;
		}
		window.markForSave(bookNeedsSave);
		window.getCommandContext().getUndoHandler().restoreSnapshot();
		window.getCommandContext().refreshUndoHandler();

		// The saved page is selected in both the browse panel and the editor, and only when save
		// recorded one.
		if(pageNum != -1) {
			window.getUIContext().getTopPanel().getBrowseBookPanel().setSelectedPage(pageNum);
			window.getUIContext().getBookEditor().showPage(pageNum);
		}
		window.getUIContext().getLayoutsPanel().getController().updateStatus();
	}

	void tearDown() {
		window.getUIContext().getBookEditor().removeBookItemListener(window.getUIContext().getPictureEditor());
		window.getUIContext().getEditorsPanel().clear();
	}

}
