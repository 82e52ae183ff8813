/*
 * Reports an empty page as a single info-level problem with no file attached. A page is empty when
 * it has no content and either no background or only an internal background; a page with content,
 * or with a background that is not internal, passes. Page 0 is checked only for some cover types,
 * read through the main window from the book being edited. Page 1000 is never checked.
 */
package com.bridevik.photobook.validation.validator;

import com.bridevik.photobook.domain.CoverType;
import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.validation.PageValidationStruct;

import java.util.Vector;

/**
 * Validation of a page content.
 * At most one problem is put into the result struct vector.
 */
public class PageContentValidator extends Validator
{
	private MainWindow window = null;
	public  PageContentValidator (MainWindow mainWindow) { window = mainWindow; }
	public Vector<PageValidationStruct> validate (Object data, int pageNumber)
	{
		Vector<PageValidationStruct> result = new Vector<PageValidationStruct>(1);
		EditorPage                   page   = (EditorPage)data;
		// Pages 0 and 1000 are special-cased by number; every other page goes through the default
		// emptiness check.
		switch ( pageNumber )
		{
		case 0:
			int coverType = window.getUIContext().getBookEditor().getBook().getType().getCoverType().getType();
			// cover types 1 and 2 are not checked for emptiness
			if ( coverType != CoverType.COVER_TYPE_FIXED && coverType != CoverType.COVER_TYPE_PUNCHOUT ) {
				if ( page.pageHasContent() || page.pageHasBackground() ) {
					if ( page.pageHasContent() ) {
						// The empty statements mark the passing cases, so only the final else
						// branches add a problem.
						;
					} else if ( !page.pageHasInternalBackground() ) {
						;
					} else {
						result = addProblemToVector(result, pageNumber);
					}
				} else {
					result = addProblemToVector(result, pageNumber);

				}
			}
			break;
		// Page 1000 falls straight through, so its result is always empty.
		case 1000:
			break;
		default:
			if ( page.pageHasContent()    || page.pageHasBackground() ) 
			{
				if ( page.pageHasContent() ) 
				{
					;
				} else if ( !page.pageHasInternalBackground() ) {
					;
				} else {
					result = addProblemToVector(result, pageNumber);
				}
			} else {
				result = addProblemToVector(result, pageNumber);
				
		}
			break;
		}
		return result;
	}
	/**
	 * Adds to and returns the same vector, so the caller's reassignment keeps the same object.
	 */
	private Vector<PageValidationStruct> addProblemToVector (Vector<PageValidationStruct> result, int pageNumber)
	{
		PageValidationStruct struct = makeStruct (pageNumber);
		result.add(struct);
		return result;
	}
	private PageValidationStruct makeStruct (int pageNumber)
	{
		return new PageValidationStruct(pageNumber, Validator.EMPTY_PAGE, Validator.INFO, null); 
	}	
}
