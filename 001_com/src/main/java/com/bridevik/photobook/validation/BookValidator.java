package com.bridevik.photobook.validation;

import com.bridevik.photobook.editor.book.BookEditor;
import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.validation.validator.ValidationSet;

import java.util.List;
import java.util.Vector;

/**
 * Provides management structures and functions for document validation.
 */

public class BookValidator {

	// the document that will be validated
	private BookEditor editor = null;
	
	// the document validation primitives
	private ValidationSet validator = null;
	
	// the current problem set
	private ValidationResults problems = new ValidationResults();
	
	// the views used to show validation status and report
	private Vector<BookValidatorView> views = new Vector<BookValidatorView>();
    /**
     * Both views are created lazily by showReport or showPreprintReport and are also added to
     * views. reset() sets both back to null.
     */
    private BookValidatorView reportView = null;
	private BookValidatorView preprintView = null;
	
	// flag used to track validation early in the book load process: while it
	// is not set, validation is incremental; once set, validation clears the
	// problem set and revalidates.
	private boolean loadValidationComplete = false;

	/**
	 * Constructor.
	 * 
	 * @param editor
	 */
	public BookValidator(BookEditor editor) {
		this.editor = editor;

		// The editor must not be null. Its window is used both here and by the views created
		// later.
		validator = new ValidationSet(editor.getWindow());
	}
	
	public synchronized void validate() {
		// Before load validation completes, this adds problems incrementally. After that, every
		// call clears the problem set and revalidates.
		if (!loadValidationComplete) {
		    List<EditorPage> allpages = editor.getPages();
		    validate(allpages);
		} else {
			revalidate(editor.getPages());
		}
	}
	
	/**
	 * Validate the given pages. Note that this is incremental while load
	 * validation is not complete: problems are added to the problem set,
	 * whereas the problem set itself is not reset. Otherwise the pages are
	 * revalidated.
	 * 
	 * @param pages
	 */
	public synchronized void validate(List<EditorPage> pages) {
		// The incremental path neither clears the problem set nor updates views. Views only see
		// results after a revalidate.
		if (!loadValidationComplete) {
			for(EditorPage page : pages) {
				problems.add(validate(page));
			}
		} else {
			revalidate(pages);
		}
	}
	
	/**
	 * Validate a page and return results.
	 * 
	 * @param page
	 * @return
	 */
	public Vector<PageValidationStruct> validate(EditorPage page) {
	    // Not synchronized and does not touch the problem set. It only returns the results for one
	    // page.
	    return validator.validate(editor, page);
	}
	
	/**
	 * Clear the problem set, revalidate all pages and refresh the views.
	 * 
	 * @param pages
	 */
	public synchronized void revalidate(List<EditorPage> pages) {
		// Clears first so that problems from removed or fixed pages do not survive the rebuild.
		problems.clear();
		
		for(EditorPage page : pages) {
			problems.add(validate(page));
		}
		
		updateViews(problems);
	}
	
	/**
	 * Revalidate a page. Results are updated in the problem set and
	 * forwarded to the views.
	 * 
	 * @param page
	 */
	public synchronized void revalidate(EditorPage page) {
		
		Vector<PageValidationStruct> updates = validator.validate(editor, page);
		
		// Results are keyed by the number from page.getPage(), not by the page's position in the
		// list.
		int pageNum = page.getPage().getNumber();
		problems.update(pageNum, updates);

		updateViews(pageNum, updates);
	}
	
    /**
     * Indicate whether a document is valid by checking the problem set.
     * In order to provide accurate status, the validator should be ran
     * on all documents prior to checking validity.
     * 
     * @return
     */
    public boolean isBookValid() {
        // Reflects only the pages validated so far. Pages never passed to validate or revalidate
        // contribute no problems.
        return problems.isValid();
    }
    
    /**
     * Show report view. The problem set should be current when this function
     * is called is to get a picture of the current state of the document.
     */
    public void showReport() {
        if (reportView == null) {
            reportView = new ReportView(editor.getWindow());
            views.add(reportView);
        }
        
        // ensure that preprint and report views are not both open at the same time
		if ((preprintView != null) && (preprintView.isVisible())) {
    		preprintView.hide();
		}
        
		// make sure all the problems are reflected in the display report
        reportView.constructView(problems);

        reportView.display();
    }
    
    public void showPreprintReport() {
        if (preprintView == null) {
            preprintView = new PreprintReportView(editor.getWindow());
            views.add(preprintView);
        }
        
        // ensure that preprint and report views are not both open at the same time
		if ((reportView != null) && (reportView.isVisible())) {
    		reportView.hide();
		}
        
		// make sure all the problems are reflected in the display report
        preprintView.constructView(problems);

        preprintView.display();
    }

	/**
	 * Forward validation update information to any active Validation Views
	 *  
	 * @param pageNum
	 * @param updates
	 */
	private void updateViews(int pageNum, Vector<PageValidationStruct> updates) {
		// forward validation updates to all views
		for(BookValidatorView view : views) {
			view.update(pageNum, updates);
		}
	}
	
	private void updateViews(ValidationResults problems) {
		// forward validation updates to all views
		for(BookValidatorView view : views) {
			// The whole-set update passes the editor's current page count, not the number of pages
			// in the problem set.
			view.update(editor.getPageCount(), problems);
		}		
	}
	
	/**
	 * Clear the problem set. Stop all views and remove them.
	 */
	public synchronized void reset() {
        // clear problem set
		problems.clear();
        
		// stop all views and remove them
		for(BookValidatorView view : views) {
		    view.reset();
			view = null;
		}
		views.clear();
		reportView = null;
		preprintView = null;
		
		// After a reset, validation is incremental again until setLoadValidationComplete(true) is
		// called.
		setLoadValidationComplete(false);
	}

	/**
	 * @return the loadValidationComplete
	 */
	public boolean isLoadValidationComplete() {
		return loadValidationComplete;
	}

	/**
	 * @param loadValidationComplete the loadValidationComplete to set
	 */
	public void setLoadValidationComplete(boolean loadValidationComplete) {
		this.loadValidationComplete = loadValidationComplete;
	}

    /**
     * Returns CANCEL unless the preprint view exists and recorded another action. The cast holds
     * because preprintView is only ever assigned a PreprintReportView.
     */
    public int getPrintDecision() {
    	// default result should be CANCEL (0)
    	int result = PreprintReportView.CANCEL;

    	// if the preprint view is opened, get outcome of user interaction
    	if (preprintView != null) {
    		result = ((PreprintReportView)preprintView).getAction();
    	}
    	
    	return result;
    }
    
    /**
     * The text comes from the problem set's toString, so it reflects whatever the set held when
     * this was called.
     */
    public String getTextReport() {
    	return problems.toString();
    }
}
