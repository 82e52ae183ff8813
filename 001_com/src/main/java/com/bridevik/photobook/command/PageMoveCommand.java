/*
 * Moves one page of the book editor from one index to another when a PageMoveEvent arrives, and
 * supports undo and redo of that move. actionPerformed reads both indices and the page's spread
 * state from the event, then asks isMoveable whether either end touches a protected page. A null
 * answer lets doIt apply the move and register the command with the window, while a reason string
 * produces a warning dialog and puts the selection back on the old page. undoIt and redoIt reuse
 * the stored indices and editor, so commit, which drops those references, has to come after any
 * undo or redo.
 */
package com.bridevik.photobook.command;

import com.dordefen.shared.swing.SwingTools;
import com.bridevik.Messages;
import com.bridevik.photobook.Environment;
import com.bridevik.photobook.command.event.PageMoveEvent;
import com.bridevik.photobook.domain.CoverType;
import com.bridevik.photobook.editor.book.BookEditor;
import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.ui.dialog.DialogHelper;
import com.bridevik.photobook.ui.dialog.ErrorReportDialog;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import javax.swing.JOptionPane;

/**
 * Move a page from one position to another
 * <p>
 * This command can't be executed if the source or target index points to the front cover (page 0),
 * the back cover (page 1000) or, in a keyhole type of book, to page 1
 * 
 */
@SuppressWarnings("nls")
public class PageMoveCommand extends SimpleCommand {
	
	private static final long serialVersionUID = 1L;
	
	/** Current page editor panel */
	private BookEditor bookEditor;
	/** Old index where the page was located */
	private int oldIndex;
	/** New index where the page will be moved to */
	private int newIndex;
	/** Flag indicating if the page being moved is a member of a spread */
	private boolean wasSpread;

	public PageMoveCommand(String text, MainWindow window) {
		super(text, window);
	}
	
	/**
	 * Copies the editor reference, both indices and the spread flag, so the copy can undo or redo
	 * the same move.
	 */
	public PageMoveCommand(PageMoveCommand source) {
		super(source);
		window = source.window;
		bookEditor = source.bookEditor;
		oldIndex = source.oldIndex;
		newIndex = source.newIndex;
		wasSpread = source.wasSpread;
	}

	@Override
	public void actionPerformed(ActionEvent event) {

		// Other ActionEvents carry no indices, so they are ignored without logging.
		if( !(event instanceof PageMoveEvent) )
			return;
		
		logStart();

		PageMoveEvent ev = (PageMoveEvent)event;
		bookEditor  = (BookEditor)ev.getSource();
		oldIndex = ev.getOldIndex();
		newIndex = ev .getNewIndex();
		// The spread state is read before any move, because after the move a different page sits
		// at oldIndex; undoIt needs this value to rebuild the spread.
		wasSpread = bookEditor.getPage(oldIndex).isSpread();

		// A null result means the move is allowed; otherwise the string names the blocking page
		// and is inserted into the dialog text.
		String errMsg = isMoveable(oldIndex, newIndex);
		if( errMsg == null )
			doIt();
		else {
			SwingTools.showMessageDialog(
					window, 
					MessageFormat.format(Messages.getString("PAGE_CANT_MOVE_REASON"), errMsg), 
					Messages.getString("PAGE_CANT_MOVE"), 
					JOptionPane.QUESTION_MESSAGE, 
					Environment.getWarningIcon());
			logInfo("Covers can't be moved");
			// Re-selects the page that stayed put, so the browse panel shows the page the user
			// tried to drag.
			window.getTopPanel().getBrowseBookPanel().setSelectedPage(oldIndex);
			window.getTopPanel().getBrowseBookPanel().ensurePageIsVisible(oldIndex);
		}
				
		logEnd();
	}

	@Override
	public void doIt() {

		movePage();
		// The command is registered with the window only after the move has been applied, so
		// refused moves never reach it.
		window.registerCommand(this);
	}
	
	private void movePage() {
		
		bookEditor.movePage(oldIndex, newIndex);
		logInfo("Page moved from " + oldIndex + " to " + newIndex);

		if( !bookEditor.isNumberOfPagesValid() ) {
			// The reported count is the editor's page count minus two, the same offset used
			// elsewhere in this code.
			logError("Number of pages is invalid (odd number): " + (window.getUIContext().getBookEditor().getPageCount()-2) );
			ErrorReportDialog report = new ErrorReportDialog(window.GetFrame(), DialogHelper.makeReportInstructionsOddPageCount(window));
			report.setReason("Number of pages is invalid (odd number): " + (window.getUIContext().getBookEditor().getPageCount()-2) );
			report.show();
		}

		window.getTopPanel().getBrowseBookPanel().setSelectedPage(newIndex);
		window.getTopPanel().getBrowseBookPanel().ensurePageIsVisible(newIndex);
	}
	
	/**
	 * Tests the page numbers stored at both indices, not the indices themselves, in a fixed order:
	 * front cover, back cover, then page 1. For example, a target page numbered 1 blocks the move
	 * only for a punch-out cover type, and for any other cover type the result stays null.
	 */
	private String isMoveable(int oldIndex, int newIndex) {
		
		String result = null;
		
		int leftNumber = bookEditor.getPages().get(oldIndex).getPage().getNumber();
		int rightNumber = bookEditor.getPages().get(newIndex).getPage().getNumber();
		
		if( leftNumber == 0 || rightNumber == 0 ) 
			result = Messages.getString("FRONT_COVER");
		else if( leftNumber == 1000 || rightNumber == 1000 )
			result = Messages.getString("BACK_COVER");
		else if( leftNumber == 1 || rightNumber == 1 ) {
			// cover type 2 is the keyhole cover
			if( bookEditor.getBook().getType().getCoverType().getType() == CoverType.COVER_TYPE_PUNCHOUT )
				result = Messages.getString("PAGE_FIRST_KEYHOLE");
		}
		
		return result;
	}

	@Override
	public boolean canUndo() {
		return true;
	}

	@Override
	public void undoIt() {

		logUndo();

		// The move is reversed by swapping the two indices.
		bookEditor.movePage(newIndex, oldIndex);
		logInfo("Page moved back from " + newIndex + " to " + oldIndex);

		// Only the spread state recorded before the original move is restored, at oldIndex.
		if( wasSpread ) {
			bookEditor.makeSpread(oldIndex);
			logInfo("Spead restored");
		}

		if( !bookEditor.isNumberOfPagesValid() ) {
			logError("Number of pages is invalid (odd number): " + (window.getUIContext().getBookEditor().getPageCount()-2) );
			ErrorReportDialog report = new ErrorReportDialog(window.GetFrame(), DialogHelper.makeReportInstructionsOddPageCount(window));
			report.setReason("Number of pages is invalid (odd number): " + (window.getUIContext().getBookEditor().getPageCount()-2) );
			report.show();
			
		}

		window.getTopPanel().getBrowseBookPanel().setSelectedPage(oldIndex);
		window.getTopPanel().getBrowseBookPanel().ensurePageIsVisible(oldIndex);
	}

	@Override
	public void redoIt() {
		logRedo();
		movePage();
		window.getTopPanel().getBrowseBookPanel().setSelectedPage(newIndex);
		window.getTopPanel().getBrowseBookPanel().ensurePageIsVisible(newIndex);
	}
	
	@Override
	public void commit() {
		super.commit();
		window = null;
		bookEditor = null;
	}
	
	@Override
	public SimpleCommand copy() {
		return new PageMoveCommand(this);
	}
}
