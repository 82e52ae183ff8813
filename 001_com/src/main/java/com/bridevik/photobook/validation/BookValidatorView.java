package com.bridevik.photobook.validation;

import com.bridevik.porting.Porting;
import com.bridevik.porting.PortingUI;

import java.awt.Color;
import java.util.Vector;

/**
 * A view class for the BookValidator component, used to show validation
 * status and reports.
 */
abstract public class BookValidatorView {    
    // settings providing the colors used by the views
	public static final PortingUI.BookValidatorViewSettings bvvs =
	    Porting.getPortingUI().getBookValidatorViewSettings();

    /**
     * These colors are read once, when the class initializes. They are shared by all views and do
     * not follow later changes to the settings.
     */
    public static final Color noproblemBorder = bvvs.getNoproblemBorder();
	
	public static final Color infoFill = bvvs.getInfoFill();
	public static final Color infoBorder = bvvs.getInfoBorder();
	
	public static final Color warningFill = bvvs.getWarningFill();
	public static final Color warningBorder = bvvs.getWarningBorder();
	
	public static final Color errorFill = bvvs.getErrorFill();
	public static final Color errorBorder = bvvs.getErrorBorder();
	
	/**
	 * Construct the UI for the view based on the current problem set information
	 * provide by BookValidator.
	 * 
	 * @param problems
	 */
	abstract public void constructView(ValidationResults problems);

    /**
     * Update the view's presentation based on a new set of problems for a page.
     * 
     * @param pageNum
     * @param updates
     */
	abstract public void update(int pageNum, Vector<PageValidationStruct> updates);
	
	/**
	 * Update the whole view based on the problem set for all pages.
	 */
	abstract public void update(int pageCount, ValidationResults problems);
	
	/**
	 * Display the instantiated view.
	 */
	abstract public void display();
	
	/**
	 * Hide the view and stay ready to either be displayed again or reset
	 * the view's content.
	 */
	abstract public void hide();
	
	/**
	 * Reset the view so that no stale data remains.
	 */
	abstract public void reset();
	
	/**
	 * BookValidator checks this before showing a report, so that it can hide the other report
	 * view.
	 */
	abstract public boolean isVisible();
}
