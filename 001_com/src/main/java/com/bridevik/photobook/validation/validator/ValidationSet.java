/*
 * Runs the page validators in a fixed order and merges their findings into one vector per page. An
 * empty-page problem stops the other checks for that page. Otherwise the background, each picture
 * and each caption are checked, and a resolution check runs only for a background or picture whose
 * basic check found nothing. The six validators are built once in the constructor and reused for
 * every page.
 */
package com.bridevik.photobook.validation.validator;

import com.bridevik.photobook.editor.book.BookEditor;
import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.ui.impl.CaptionText;
import com.bridevik.photobook.ui.impl.PictureImage;
import com.bridevik.photobook.validation.PageValidationStruct;

import java.util.Iterator;
import java.util.Vector;

public class ValidationSet
{
	private Validator pageContent;
	private Validator background;
	private Validator backgroundResolution;
	private Validator picture;
	private Validator pictureResolution;
	private Validator caption;
	
	public ValidationSet (MainWindow window)
	{
		constructSet (window);
	}
	
	/**
	 * Validate the page with all the validators of this set. 
	 * @param bookEditor - the editor holding the book.
	 * @param page - the page to validate.
	 * @return Vector containing all the errors & warnings for this page.
	 */
	public Vector<PageValidationStruct> validate (BookEditor bookEditor, EditorPage page ) 
	{
		Vector<PageValidationStruct> result = new Vector<PageValidationStruct>();
		Vector<PageValidationStruct> v      = null;
		boolean                      isSinglePageBook = bookEditor.getBook().getProduct().isSingleSidePagesBook();
		// In single-side books two editor pages share one reported number by integer division:
		// pages 1 and 2 both become 1, and pages 3 and 4 both become 2.
		int  pageNumber = isSinglePageBook ? (page.getPage().getNumber()+1)/2 : page.getPage().getNumber();
		
		v = pageContent.validate(page, pageNumber);
		if ( !v.isEmpty() )
		{
			// In single-side books an empty-page problem is kept only for odd-numbered pages, so
			// one problem is reported per shared number. An even page's empty-page problem is
			// dropped, but its other checks are still skipped.
			if ( !isSinglePageBook || (isSinglePageBook && page.getPage().getNumber() % 2 != 0) )
			{
				result.addAll(v);
			}
		} else {
			// Background checks run only when the page reports a background.
			if ( page.pageHasBackground() ) {
				v = background.validate(page, pageNumber);
				if ( !v.isEmpty() )
				{
					result.addAll(v);				
				} else {
					result.addAll(backgroundResolution.validate(page, pageNumber));
				}
			} 
			
			if ( page.getPictures() != null && !page.getPictures().isEmpty() )
			{
				Iterator i = page.getPictures().iterator();
				while ( i.hasNext() )
				{
					// The cast assumes every entry in the picture list is a PictureImage.
					PictureImage picture = (PictureImage)i.next();
					v = this.picture.validate(picture, pageNumber);
					if ( !v.isEmpty() )
					{
						result.addAll(v);				
					} else {
						result.addAll(pictureResolution.validate(picture, pageNumber));
					}
				}		
			}
			
			if ( page.getCaptions() != null && !page.getCaptions().isEmpty() )
			{
				Iterator i = page.getCaptions().iterator();
				while ( i.hasNext() )
				{
					CaptionText cap = (CaptionText)i.next();
					result.addAll(caption.validate(cap, pageNumber));
				}
			}
		}
		return result;
	}
	private void constructSet (MainWindow window)
	{
		pageContent          = new PageContentValidator           (window);
		background           = new BackgroundValidator            ();
		backgroundResolution = new BackgroundResolutionValidator  ();
		picture              = new PictureValidator               ();
		pictureResolution    = new PictureResolutionValidator     ();
		caption              = new CaptionValidator               ();
	}
}
