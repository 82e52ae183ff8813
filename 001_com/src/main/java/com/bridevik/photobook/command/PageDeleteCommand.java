/*
 * Deletes the current book page, or its spread, as an undoable command. doIt refuses covers (pages
 * 0 and 1000), keyhole first pages and deletions at the minimum page count. It then asks for
 * confirmation: for one page when the editor reports an invalid page count, otherwise for both
 * pages of the spread. removePages takes the pages out of the BookEditor and keeps them in
 * savedPages for undo. It reports an odd page count, refreshes the image panel and runs
 * checkSpine, which resizes the spine view and shifts its items when the spine width changes.
 * undoIt adds the saved pages back, and redoIt removes them again.
 */
package com.bridevik.photobook.command;

import com.dordefen.shared.swing.SwingTools;
import com.bridevik.Messages;
import com.bridevik.framework.uipanel.BaseDrawingPanel;
import com.bridevik.photobook.Environment;
import com.bridevik.photobook.domain.CoverType;
import com.bridevik.photobook.domain.Spine;
import com.bridevik.photobook.editor.book.BookEditor;
import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.ui.dialog.DialogHelper;
import com.bridevik.photobook.ui.dialog.ErrorReportDialog;
import com.bridevik.photobook.ui.impl.PictureImage;
import com.bridevik.photobook.util.SizeCalculator;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JOptionPane;

public class PageDeleteCommand extends SimpleCommand {
	private static final long serialVersionUID = 1L;

	private BookEditor editor;
	/**
	 * 1 for a single-page delete and 2 for a whole spread; this picks the branch in removePages
	 * and the page selected after undo.
	 */
	private int actualPageIncrement;
	private int pageNum;
	/**
	 * leftPage and rightPage are set only in the spread branch of doIt.
	 */
	private int leftPage;
	private int rightPage;
	
	/**
	 * Removed pages in restore order: the page from rightPage first, then the page from leftPage.
	 */
	private Vector savedPages;
	/**
	 * Editor page count before the latest delete or restore; checkSpine compares the spine width
	 * for it with the width for the current count.
	 */
	private int prevNumOfPages;
	
	public PageDeleteCommand(String actionName, MainWindow window){
		super(actionName, window);
	}
	
	/**
	 * The copy shares the savedPages vector with the source.
	 */
	public PageDeleteCommand(PageDeleteCommand command){
		super(command);
		this.window = command.window;
		this.editor = command.editor;
		this.pageNum = command.pageNum;
		this.actualPageIncrement = command.actualPageIncrement;
		this.leftPage = command.leftPage;
		this.rightPage = command.rightPage;		
		this.savedPages = command.savedPages;
		this.prevNumOfPages = command.prevNumOfPages;
	}	
	
	@Override
	public void actionPerformed(ActionEvent e) {
	    // Every check and dialog lives in doIt; redoIt skips them and calls removePages directly.
	    doIt();
		
	}

	@Override
	public void doIt() {
		logStart();
		editor = window.getUIContext().getBookEditor();
        pageNum = editor.getCurrentPageNumber();
        prevNumOfPages = editor.getPageCount()-2;
    	logInfo("Page selected for deletion "+pageNum);       

		String reason = null;
		// Pages 1000 and 0 are the covers. Cases 1 and 2 have no break, so after setting the
		// keyhole reason they fall through into the default minimum-page check. That check can
		// return first with its own dialog: page 1 of a punch-out book already at the minimum
		// shows the minimum-pages message, not the keyhole one.
		switch(pageNum)
		{			
			case 1000: {
				reason = Messages.getString("BACK_COVER");
				break;
			}
			case 0: {
				reason = Messages.getString("FRONT_COVER");
				break;
			}			
			case 1:{
				if((editor.getBook().getType().getCoverType().getType() == CoverType.COVER_TYPE_PUNCHOUT))
				{
					reason = Messages.getString("PAGE_FIRST_KEYHOLE");	
				}
			}
			case 2:{
				if((editor.getBook().getType().getCoverType().getType() == CoverType.COVER_TYPE_PUNCHOUT))
				{
					reason = Messages.getString("PAGE_FIRST_KEYHOLE");		
				}	
			}
			default:{
				//check for min number of pages
				int minNumOfPages = window.getBook().getType().getMinPages();				
				//min pages is set in order to calculate actual min pages to be still allowed after delete
				//pages_cnt - 2 is number of editor pages, returned pageNum is set according to cover
				if((editor.getPageCount()-2) == minNumOfPages){
					
					//prohibit page deletion
					StringBuffer sb = new StringBuffer();
					sb.append(MessageFormat.format(Messages.getString("BOOK_MIN_PAGES"), minNumOfPages));
					sb.append(Environment.NEWLINE);
					sb.append(Messages.getString("PAGE_CANT_DELETE"));
					
					SwingTools.showMessageDialog(window, sb.toString(), 
							Messages.getString("PAGE_DELETE_PROHIBITED"), 3, Environment.getWarningIcon());	
					logInfo("Page can't be deleted as the book has min allowed number of pages");
					return;					
				}
			}		
		}
		// Reached for covers and keyhole pages when the minimum-page check did not return.
		if(reason != null){
			SwingTools.showMessageDialog(window, MessageFormat.format(Messages.getString("CANT_BE_DELETED"), reason), 
				Messages.getString("PAGE_DELETE_PROHIBITED"), 3, Environment.getWarningIcon());
			logInfo("Covers or first page in keyhole book can't be deleted");
			return;
		}
        
        //if has invalid number of pages (odd) then we suppose that the user has deleted the first page of the spread
		if(editor.isNumberOfPagesValid() == false){
			this.actualPageIncrement = 1;
			logWarning("Had to set page increment to 1");
            Object[] options = {Messages.getString("PAGE_REMOVE"), Messages.getString("CANCEL")};
           
            StringBuffer sb = new StringBuffer();
            sb.append(MessageFormat.format(Messages.getString("PAGE_NUM_TO_DELETE"), pageNum));
            sb.append(Environment.NEWLINE);
            sb.append(Messages.getString("CONFIRM_OR_CANCEL"));
            
            int n = SwingTools.showOptionDialog(window, sb.toString(),
                    Messages.getString("CONFIRM_OPERATION"), JOptionPane.YES_NO_OPTION,
                    3,Environment.getWarningIcon(),
                    options, options[1]);
            logInfo("Page to be deleted : " + pageNum);
            // Option 0 is the remove button; NO_OPTION is the Cancel button at index 1, and
            // closing the dialog also cancels.
            if((n == JOptionPane.NO_OPTION) || (n == JOptionPane.CLOSED_OPTION)){	           
            	logCancel();
            	return;
            }
		}
        else{
            //delete the whole spread
			this.actualPageIncrement = 2;
			// Spread pairing: an even page is the left page and the odd page before it is the
			// right one. For example page 4 gives left 4 and right 3, and page 5 gives left 6 and
			// right 5.
			if(pageNum % 2 == 0) {
				this.leftPage = pageNum;
				this.rightPage = pageNum -1;
			}
			else {
				this.leftPage = pageNum + 1;
				this.rightPage = pageNum;
			}
            Object[] options = {
            		Messages.getString("PAGES_REMOVE"),
            		Messages.getString("CANCEL")
            		};
            // MessageFormat receives the right page as {0} and the left page as {1}.
            Object[] args = {rightPage, leftPage};
            StringBuffer sb = new StringBuffer();
            sb.append(MessageFormat.format(Messages.getString("PAGE_NUMS_TO_DELETE"), args));
            sb.append(Environment.NEWLINE);
            sb.append(Messages.getString("CONFIRM_OR_CANCEL"));
            
            int n = SwingTools.showOptionDialog(window, sb.toString(),
                    Messages.getString("CONFIRM_OPERATION"), JOptionPane.YES_NO_OPTION,
                    3, Environment.getWarningIcon(),
                    options, options[1]);       
            logInfo("Pages to be deleted are: " + rightPage + " and " + leftPage);   
            
            if((n == JOptionPane.NO_OPTION) || (n == JOptionPane.CLOSED_OPTION)){		          
            	logCancel();
            	return;
            }
		}
        
        // Registered only after confirmation and removal.
        removePages();        
        window.registerCommand(this);
        logEnd();
        
        //notify when the page count no longer fits the page increment
        if(window.getBook().getType().getPageIncrement() != 2){
        	// Pages above the minimum, modulo the increment. For example, minimum 20, increment 4
        	// and 26 editor pages left give (26-20)%4 = 2, which is passed to the
        	// PAGE_REMOVE_BEFORE_ORDER message.
        	int i = (editor.getPageCount() - 2 - window.getBook().getType().getMinPages()) % window.getBook().getType().getPageIncrement();
        	if(i != 0){
        		StringBuffer sb = new StringBuffer();
        		sb.append(Messages.getString("PAGES_REMOVED"));
        		sb.append(" ");
                // The message variant depends on whether the minimum itself is a multiple of the
                // increment; only the second variant also receives the minimum.
                if(window.getBook().getType().getMinPages() % window.getBook().getType().getPageIncrement() == 0){
                	sb.append(MessageFormat.format(Messages.getString("PAGE_COUNT_BEFORE_ORDER"), 
                	window.getBook().getType().getPageIncrement()));
                }else{
                	sb.append(MessageFormat.format(Messages.getString("PAGE_COUNT_BEFORE_ORDER_1"), 
                    window.getBook().getType().getPageIncrement(), window.getBook().getType().getMinPages()));
                }               
                sb.append(Environment.NEWLINE);
                sb.append(MessageFormat.format(Messages.getString("PAGE_REMOVE_BEFORE_ORDER"), i));
                SwingTools.showMessageDialog(window, sb.toString(), "", JOptionPane.INFORMATION_MESSAGE);
        	}        	
        }	
	}
	
	/**
	 * The left page (the higher number) is removed before the right one. savedPages stores right
	 * then left, so undoIt adds them back in ascending page order.
	 */
	private void removePages(){
		//deleting pages, saving them for undo action
        savedPages = new Vector(actualPageIncrement);
        
        logInfo("Number of pages before deletion: "+(editor.getPageCount()-2));
        if(actualPageIncrement != 1){
        	EditorPage pg1 = editor.removePage(leftPage);
        	logInfo("Page "+leftPage+" deleted");
        	EditorPage pg2 = editor.removePage(rightPage);	
        	logInfo("Page "+rightPage+" deleted");
        	logInfo("Number of pages after deletion: "+(editor.getPageCount()-2));
        	savedPages.add(pg2);
        	savedPages.add(pg1);        	
        }else{
        	EditorPage pg = editor.removePage(pageNum);
        	logInfo("Page "+pageNum+" deleted");	
        	savedPages.add(pg);
        }	
        
        //validate pages
        if(!editor.isNumberOfPagesValid()){
        	logError("Number of pages is invalid (odd number): "+(window.getUIContext().getBookEditor().getPageCount()-2));
            ErrorReportDialog report = new ErrorReportDialog
            (window.GetFrame(), DialogHelper.makeReportReasonOddPageCount(window));
            report.setReason("Number of pages is invalid (odd number): "+
            		(window.getUIContext().getBookEditor().getPageCount()-2));
            report.show();
        }
        window.getUIContext().getBookImagesPanel().addActiveList(editor.getBookPictures(true));
        checkSpine();		
	}
	
	/**
	 * Runs only when the editor has a spine view. The spine is redrawn only when its width for
	 * prevNumOfPages differs from its width for the current count.
	 */
	private void checkSpine(){
		if(editor.getSpine() != null){
	        //check if spine changed as the result of the command
	        Spine spine = window.getBook().getType().getSpine();
	        float bpre = spine.getSpineWidth(prevNumOfPages);
	        float bpost = spine.getSpineWidth(editor.getPageCount()-2);
	        if(bpre != bpost){
	            //spine width has changed - redraw spine
	            int prevSpineWidth = editor.getSpine().getWidth();        	
	            // Screen width comes from the size calculator for the new page count; height comes
	            // from the book type.
	            int width = SizeCalculator.translateToScreen(window.getSizeCalculator().getSpineWidth(editor.getPageCount()-2));
	        	int height = SizeCalculator.translateToScreen(window.getBook().getType().getHeight());
	        	
	        	
	        	
	        	editor.getView().configurePageView(editor.getSpine(), new Dimension(width, height), true);	        	
	        	editor.getView().recalculate();
	        	editor.getView().refresh();
	        	        	
	        	//page background repositioning
                //change position of the cover background
                EditorPage _page = editor.getPage(0);
                if(_page.getBackgroundImage() != null){
                	PictureImage bkg = (PictureImage)_page.getBackgroundImage();
                	if(bkg.isSpreadBackground()){
                		// Only done when the cover background is a spread background.
                		editor.correctBackgroundPlacement(-4);
                		editor.correctBackgroundPlacement(4);
                	}
                }

	        	//spine repositioning
	        	if(editor.getSpine().pageHasContent()){	        		
	        		// Shift is half the width difference, because >> binds looser than minus. For
	        		// example, an old width of 40 and a new width of 30 give (40-30)>>1 = 5,
	        		// negated to -5 because the spine narrowed, so each item moves 5 pixels left.
	        		int diff = Math.max(width, prevSpineWidth) - Math.min(width, prevSpineWidth) >> 1;
	        		if(prevSpineWidth > width){
	        			diff = -diff;
	        		}	        			        		
                	//spine has content, reposition, possible cutting?
	        		Vector components = editor.getSpine().getItems();
	        		Iterator i = components.iterator();
	        		while(i.hasNext()){
	        			BaseDrawingPanel component = (BaseDrawingPanel)i.next();
	        			component.setLocation(component.getX()+diff, component.getY());
	        		}     
	        		
                	// The user is told only when the spine has content that was moved.
                	JOptionPane.showMessageDialog(window,
    						Messages.getString("SPINE_CHANGED_REASON"),Messages.getString("SPINE_CHANGED"), 
    						JOptionPane.INFORMATION_MESSAGE );	        		
	        	}		        	
	        }
		}
	}
	
	@Override
	public boolean canUndo() {		
		return true;
	}

	@Override
	public void undoIt() {
		logUndo();      
        // savedPages is cleared at the end of undoIt, so a second undo without a redo in between
        // adds nothing.
        if(!savedPages.isEmpty()){
            //remember the previous number of pages
            //it will be needed for the correct repositioning of spine in case when deleted pages were undone
        	prevNumOfPages = editor.getPageCount()-2;
            Iterator i = savedPages.iterator();
            while(i.hasNext()){
                EditorPage page = (EditorPage)i.next();   
                editor.addPage(page);
                logInfo("Page "+page.getPage().getNumber()+" restored");               
                logInfo("Number of pages after restore: "+(editor.getPageCount()-2));                  
            }
        }
        //validate pages
        if(!editor.isNumberOfPagesValid()){
            logError("Number of pages is invalid (odd number): "+(window.getUIContext().getBookEditor().getPageCount()-2));
            ErrorReportDialog report = new ErrorReportDialog
            (window.GetFrame(), DialogHelper.makeReportReasonOddPageCount(window));
            report.setReason("Number of pages is invalid (odd number): "+
            		(window.getUIContext().getBookEditor().getPageCount()-2));
            report.show();
        }       
        // Emptied after the restore; removePages refills a new vector on redo.
        savedPages.clear();
        
        //refresh page bar
        window.getTopPanel().getBrowseBookPanel().setSelectedPage(actualPageIncrement != 1 ? leftPage : pageNum);
        
        //populate book images with thumbnails and deactivate deleted ones
        window.getUIContext().getBookImagesPanel().addActiveList(editor.getBookPictures(true));
        checkSpine();
	}

	@Override
	public void redoIt() {
		logRedo();
		//remember the previous number of pages
        //it will be needed for the correct repositioning of spine if deleted pages were undone
		prevNumOfPages = editor.getPageCount()-2;
		removePages();	
	}

	/**
	 * commit nulls window, editor and savedPages, which undoIt and redoIt both use.
	 */
	public void commit() {
		super.commit();
		window = null;
		editor = null;	
		savedPages = null;
	}

	public SimpleCommand copy() {		
		return new PageDeleteCommand(this);
	}	
}
